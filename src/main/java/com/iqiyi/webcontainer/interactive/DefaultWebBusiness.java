package com.iqiyi.webcontainer.interactive;

/** The business of the common window classes: they need nothing beyond the container's own. */
public class DefaultWebBusiness {
}
