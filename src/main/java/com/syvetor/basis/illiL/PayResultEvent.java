/*
 * An event posted on EventBus to report a payment outcome, with a code from ResultCode and an
 * optional message.
 */
package com.syvetor.basis.illiL;

import com.syvetor.basis.event.EventMessage;

public class PayResultEvent extends EventMessage {

    // 对应结果码
    public int resultCode;  // 0 成功， 1 取消支付 2，支付失败 3 未知原因
    // 额外参数
    public String extra;
    // 描述信息
    public String errorMsg;

    public interface ResultCode {
        int SUCCESS = 0;
        int CANCEL = 1;
        int FAIL = 2;
        int UNKNOWN = 3;
    }
}
