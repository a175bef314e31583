package cn.zenmerel.blelib.ch573.ota.callback;

/**
 * 执行OTA进度的回调
 */
public interface IProgress {
    void onCancel();

    void onEnd();

    void onError(String error);

    void onEraseStart();

    void onEraseFinish();

    void onProgramStart();

    /**
     * current and total are not given a unit here; do not assume bytes or packets without checking
     * the caller.
     */
    void onProgramProgress(int current, int total);

    void onProgramFinish();

    void onVerifyStart();

    void onVerifyProgress(int current, int total);

    void onVerifyFinish();
}
