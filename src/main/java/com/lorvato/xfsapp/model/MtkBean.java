/*
 * Holds a single token string, m_tk, readable only through its getter.
 */
package com.lorvato.xfsapp.model;

/**
 * 打开报表用的令牌
 */
public class MtkBean {
    private String m_tk;

    public String getM_tk() {
        return m_tk;
    }
}
