package com.syvetor.basis.componentprovider.web;

public class WebComponent {
}
