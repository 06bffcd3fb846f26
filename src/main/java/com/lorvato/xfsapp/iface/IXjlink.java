/*
 * Callback that hands a bill ID together with its Xjlink data to the implementer.
 */
package com.lorvato.xfsapp.iface;

import com.lorvato.xfsapp.model.Xjlink;

public interface IXjlink {
    void linkData(String billID, Xjlink xjlink);
}
