package com.example.mark.inteligentsport.adapter;

/**
 * 系统设置各行，与个人中心菜单相同：标签文字，行 tag 为标签。
 */
public class SystemSetAdapter extends SelfInfoAdapter1 {
}
