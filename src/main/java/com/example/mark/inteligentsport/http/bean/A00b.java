package com.example.mark.inteligentsport.http.bean;

/** a00b 我的健身卡 请求 */
public class A00b extends PageCmd {
}
