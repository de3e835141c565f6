/*
 * Plays a short audio resource through one shared MediaPlayer. init stores the Context, getPlayer
 * creates the player from it on first use and attaches listeners, and airAlert starts playback
 * unless a sound is already playing. The error listener releases and clears the shared player, so
 * the next call builds a fresh one.
 */
package com.example.mark.inteligentsport.tool;

import android.content.Context;
import android.media.MediaPlayer;

import com.example.mark.inteligentsport.utils.SystemDebug;

/**
 * 播放音频工具类
 */
public class MediaPlayerTool {

    private static final String TAG = "MediaPlayerTool";

    private static Context context = null;
    private static MediaPlayer player = null;

    private static MediaPlayer.OnErrorListener error = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            SystemDebug.e(TAG, "mp onerror---what:" + what + "  extra:" + extra);
            player.release();
            player = null;
            // Returning true marks the error as handled, so the player does not go on to call the
            // completion listener.
            return true;
        }
    };


    private static MediaPlayer.OnCompletionListener completion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            SystemDebug.d(TAG, "mp is completed");
        }
    };

    public static void init(Context context){
        MediaPlayerTool.context = context;
    }


    /**
     *  获取音频对象
     * @param resId
     * @return
     */
    public static synchronized MediaPlayer getPlayer(int resId){
        // resId is read only when a player is created; once one exists, a call with a different
        // resId returns the same player with its first sound.
        if(player == null) {
            SystemDebug.d(TAG, "create player");
            // create prepares the player synchronously; if it fails, player stays null and the
            // next call tries again.
            player = MediaPlayer.create(context, resId);
            //创建失败时返回null
            if(player != null) {
                //不循环
                player.setLooping(false);
                player.setOnCompletionListener(completion);
                player.setOnErrorListener(error);
            }
        }
        return player;
    }


    /**
     *  播放空气消息通知
     */
    public static void airAlert(int resId){
        if(player == null)
            getPlayer(resId);
        // Covers a failed create, so an alert that cannot load just plays nothing.
        if(player != null) {
            if (player.isPlaying()) {
                SystemDebug.e(TAG, "player is playing");
            } else {
                SystemDebug.e(TAG, "player start");
                player.start();
            }
        }
    }
}
