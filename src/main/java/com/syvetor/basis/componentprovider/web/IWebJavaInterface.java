package com.syvetor.basis.componentprovider.web;

/**
 * The object a web-business module hands the web pages as their JS interface.
 */
public interface IWebJavaInterface {
}
