package com.example.mark.inteligentsport.adapter;

/**
 * 我的训练营，行与训练营列表相同。
 */
public class InfoTrainAdapter extends TrainInfoAdapter {
}
