/*
 * Receives OTA run events: erase, program and verify each signal start and finish, the latter two
 * also report progress, alongside cancel, end and error.
 */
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
     * current and total are bytes of the image.
     */
    void onProgramProgress(int current, int total);

    void onProgramFinish();

    void onVerifyStart();

    void onVerifyProgress(int current, int total);

    void onVerifyFinish();
}
