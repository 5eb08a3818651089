package com.tencent.mbox.cp;

/**
 * STAND-IN for the listener of Tencent's MBox client SDK, which cannot be had here: MBoxClient
 * hands each reply to it.
 */
public interface InfoListener {
    void notify(int event, ResponseInfo info);
}
