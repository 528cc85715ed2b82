/*
 * Plays short sounds through one SoundPool tied to the main activity. The constructor sets the
 * starting volume from the user's music-stream level and builds the pool for the device's API
 * level. loadSound must run before playSound for a given resource, because playing looks the
 * resource up in the map that loading fills. release frees the pool.
 */
package ru.dalnoto.domofons.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

import ru.dalnoto.domofons.MainActivity;

public class SoundsManager extends MyClass {

    private static final String CLASS_NAME = "SOUNDS_MANAGER";
    private MainActivity activity;
    private SoundPool soundPool;
    private float volume;
    /**
     * Maps a raw resource id to the sample id SoundPool returned for it.
     */
    private HashMap<Integer, Integer> sndList;
    private AudioManager audioManager;
    private static final int MAX_STREAMS=5;
    private static final int streamType=AudioManager.STREAM_MUSIC;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SuppressWarnings("deprecation")
    public SoundsManager(MainActivity act) {
        activity = act;
        sndList = new HashMap<Integer, Integer>();
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        // Getting the user sound settings
        float streamVolumeCurrent = audioManager.getStreamVolume(streamType);
        float streamVolumeMax = audioManager.getStreamMaxVolume(streamType);
        // Scales the user's level to the 0..1 range SoundPool expects, e.g. level 6 of a maximum
        // 15 gives 0.4.
        volume = streamVolumeCurrent / streamVolumeMax;
        // Hardware volume keys then change the music stream while this activity is in front.
        activity.setVolumeControlStream(streamType);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            soundPool = builder.build();
        }
        else {
            this.soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }
        // Loading is asynchronous and this listener only logs, so nothing waits for a sample to
        // finish loading.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.d(CLASS_NAME,"onLoadComplete soundPool:" + soundPool + " sampleId:" + sampleId + " status:" + status);
            }
        });
    }

    /**
     * Frees the SoundPool; the activity calls it when it is destroyed.
     */
    public void release() {
        soundPool.release();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }


    public int loadSound(int sndResourceId) {
        int load = soundPool.load(activity, sndResourceId, 1);
        // Loading the same resource again replaces its sample id in the map.
        sndList.put(sndResourceId, load);
        Log.d(CLASS_NAME,"loadSound load id:" + load);
        return load;
    }

    public int playSound(int sndResourceId) {
        return playSound(sndResourceId, volume);
    }

    public int playSound(int sndResourceId, float volume) {
        Log.d(CLASS_NAME,"playSound sndResourceId:" + sndResourceId + " volume:" + volume);
        // Minus one is returned when sounds are disabled or the resource was never loaded.
        int streamId=-1;
        if(enabled)
            if(sndList.containsKey(sndResourceId))
                streamId = soundPool.play(sndList.get(sndResourceId), volume, volume, 1, 0, 1);
        return streamId;
    }
}
