/*
 * Stand-in for SpringView's footer base (com.liaoinstan.springview): supplies the view shown below
 * the content while more rows load.
 */
package com.liaoinstan.springview.container;

public abstract class BaseFooter extends BaseHeader {
}
