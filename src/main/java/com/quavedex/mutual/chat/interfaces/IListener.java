/*
 * Declares a callback that receives a named event with an untyped payload.
 */
package com.quavedex.mutual.chat.interfaces;

/**
 * 监听在线用户的状态
 */
public interface IListener {
    void notifyEvent(String event, Object e);
}
