package com.pos.sdk.event;

/**
 * 结果事件
 */
public class PayResult extends Event {
    /**
     * 事件结果
     */
    private ResultCode status;
    /**
     * 异常处理
     */
    private Throwable error;

    /**
     * 构造一个<code>PayResult</code>。<br/>
     * 该构造器对外保护，外部无法直接通过该方法构建
     *
     * @param message 事件描述
     * @param code 结果描述
     * @param cause 异常信息
     */
    protected PayResult(String message, ResultCode code, Throwable cause) {
        super(message);
        // Status may be null; then every is-check below returns false.
        status = code;
        error = cause;
    }

    /**
     * 此事件的执行是否成功
     * @return 成功为true，其它为false
     */
    public boolean isSuccess() {
        // Each check compares against a single value, so at most one of the four is true for any
        // result.
        return status == ResultCode.SUCCESS;
    }

    /**
     * 此事件的执行是否被取消
     * @return 结果为用户取消则为true，其它为false。
     */
    public boolean isUserCanceled() {
        return status == ResultCode.USER_CANCELED;
    }

    /**
     * 此事件的执行是否正在处理中
     * @return 结果为正在处理中则为true，其它为false
     */
    public boolean isProcessing() {
        return status == ResultCode.PROCESSING;
    }

    /**
     * 此事件的执行是否失败
     * @return 结果为失败则为true，其它为false
     */
    public boolean isFailed() {
        return status == ResultCode.FAILED;
    }

    /**
     * 获取异常信息
     * @return 结果为失败则为异常信息。
     */
    public Throwable getError() {
        // Null whenever no throwable was passed to the constructor, which includes successful
        // results.
        return error;
    }
}
