/*
 * Carries the MAC and timeouts of one connection attempt, read by BLEHostManager and Connection
 * through package-private fields; the defaults are 10 s to connect and 2 s for each write and
 * read.
 */
package cn.zenmerel.blelib.host.core;

/**
 * Rules of one connection attempt: the target MAC and the connect, write and read timeouts in ms.
 */
public class ConnRuler {
    final String mac;
    final long connectTimeout;
    final long writeTimeout;
    final long readTimeout;

    private ConnRuler(Builder builder) {
        mac = builder.mac;
        connectTimeout = builder.connectTimeout;
        writeTimeout = builder.writeTimeout;
        readTimeout = builder.readTimeout;
    }

    public static class Builder {
        private String mac;
        private long connectTimeout = 10000L;
        private long writeTimeout = 2000L;
        private long readTimeout = 2000L;

        public Builder() {
        }

        public Builder MAC(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder ConnectTimeout(long timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            writeTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            readTimeout = timeout;
            return this;
        }

        /**
         * No checks here: a ruler without a MAC is rejected only by asyncConnect, and later setter
         * calls do not change rulers already built.
         */
        public ConnRuler build() {
            return new ConnRuler(this);
        }
    }
}
