package com.vallalor.common.bean.vo;

/**
 * 退出应用事件
 */
public class EventExit {
}
