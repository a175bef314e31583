package cn.zenmerel.blelib.host.scan;

/**
 * Rules of a {@link BLEScanUtil} scan: with union every device found is reported, without it only
 * the first, and the scan then stops.
 */
public class ScanRuler {
    final boolean union;

    private ScanRuler(boolean union) {
        this.union = union;
    }

    public static class Builder {
        private boolean union;

        public Builder() {
        }

        public Builder union(boolean union) {
            this.union = union;
            return this;
        }

        public ScanRuler build() {
            return new ScanRuler(union);
        }
    }
}
