/*
 * Carries an integer event code and an optional payload object, which is null when only a code is
 * given.
 */
package com.lorbevel.chancetalk.model;

public class MessageEvent {
    public int  what;
    public Object obj;

    public MessageEvent(int _what) {
        what = _what;
        obj = null;
    }

    public MessageEvent(int _what, Object _obj) {
        what = _what;
        obj = _obj;
    }
}
