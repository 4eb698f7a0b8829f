/*
 * Wraps an Equalizer and a BassBoost bound to the audio session in Constants.sessionId, keeping
 * both in static fields so every instance shares them. InitEquilizer must run first: it creates
 * both effects (the bass boost through SetBassBoost), caches the band level range, band and preset
 * counts and preset names, then marks the equalizer initialized. Until then, the other methods
 * that touch the effects throw NullPointerException. SaveSettings copies the equalizer's
 * properties into a static field, and LoadSettings reapplies them, so LoadSettings needs an
 * earlier SaveSettings.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EquilizerData {
    public static Equalizer equalizer ;
    public static int no_presets;
    public static int no_bands;
    private static BassBoost bassBoost;
    static short minLevel,maxLevel;
    private static short MAX_STRENGTH_FOR_BASS = 1000;
    private static Equalizer.Settings settings;
    private Equalizer.Settings settingstemp;
    public static List<String> presetnames;
    public Constants constants;

    public void InitEquilizer()
    {
            // Priority 0 on the session in Constants.sessionId; sessionId is static, so reading it
            // through the constants field works even when that field is null.
            equalizer = new Equalizer(0,constants.sessionId);


        SetBassBoost();



        // Android reports the band level range in millibels; setBand expects levels within these
        // bounds.
        minLevel = equalizer.getBandLevelRange()[0];
        maxLevel = equalizer.getBandLevelRange()[1];

        no_presets = equalizer.getNumberOfPresets();
        Log.e("no of presets", String.valueOf(no_presets));

         no_bands = equalizer.getNumberOfBands();
        Log.e("no. of bands" , String.valueOf(no_bands));

        presetnames = new ArrayList<>();
        // "Custom" takes position 0, so device preset i sits at list position i+1. For example,
        // device preset 0 is list entry 1. SetPreset and GetCurrentPreset take and give the list
        // position, not the device index.
        presetnames.add("Custom");
        for(short i=0;i<no_presets;i++)

        {
           presetnames.add(equalizer.getPresetName(i));

        }
        Log.e("preset names" , String.valueOf(presetnames));


        // Set only after every step above succeeds, so a thrown exception leaves the flag false.
        constants.IsEquilizerInitialised = true;

    }



    public  void LoadSettings()
    {
        // Uses the static snapshot from the last SaveSettings call, shared by all instances.
        equalizer.setProperties(settings);

    }

    public Equalizer getEqualizer()
    {
        return equalizer;
    }

    public  int NumberOfPresets()
    {

        return no_presets ;

    }
    public   int NumberOfBands()
    {
        return no_bands;
    }

    public    int minLevel()
    {
        Log.e("minlevel", String.valueOf(minLevel));
        return minLevel;

    }

    public  int maxLevel()
    {

        Log.e("maxlevel", String.valueOf(maxLevel));
        return maxLevel;

    }

    public  List<String> GetPresets()
    {
        return presetnames;
    }

    public  void SetPreset(short s)
    {
        // Position 0, "Custom", keeps the bands as they are.
        if (s > 0)
            equalizer.usePreset((short) (s - 1));

    }

    /**
     * i is a band index from 0 to NumberOfBands() - 1, and j a level in millibels between
     * minLevel() and maxLevel().
     */
    public  void setBand(short i,short j)
    {

        Log.e("band level", String.valueOf(j));
        equalizer.setBandLevel(i,j);

    }

    public   short GetCurrentPreset()
    {
        // The device reports custom bands as -1, which is position 0, "Custom".
        return  (short) (equalizer.getCurrentPreset() + 1);

    }

    public   short GetCurrentBandsLevel(short i)
    {
        return equalizer.getBandLevel(i);

    }

    public  void SaveSettings()
    {
        settings = equalizer.getProperties();

    }


    public  void SetBassBoost()
    {

        Log.e("BassBost class" , String.valueOf(constants.IsBassBoostOn));
           // Each call creates a new BassBoost and replaces the static reference, so calling this
           // again rebinds to the current sessionId.
           bassBoost = new BassBoost(0,constants.sessionId);
           bassBoost.setEnabled(constants.IsBassBoostOn);
       // Copies the current properties through their string form so only strength changes, then
       // sets it to 1000, the top of BassBoost's 0 to 1000 range.
       BassBoost.Settings bassBoostSettingTemp = bassBoost.getProperties();
       String str = bassBoostSettingTemp.toString();
       BassBoost.Settings bassBoostSetting = new BassBoost.Settings(str);
       bassBoostSetting.strength = MAX_STRENGTH_FOR_BASS;
       bassBoost.setProperties(bassBoostSetting);
        Log.e("IsBassSupported", String.valueOf(bassBoost.getStrengthSupported()));
       // Where strength is adjustable, the strength is reset to the value the device actually
       // applied after rounding.
       if (bassBoost.getStrengthSupported()) {
           Log.e("BassBOOST", "supported");
           short roundedStrength = bassBoost.getRoundedStrength();
           Log.e("rounded Strength", String.valueOf(roundedStrength));
           bassBoost.setStrength(roundedStrength);
            }


        // Set even when strength is not supported, because the BassBoost object still exists and
        // can be enabled.
        constants.IsBassBoostInitialized = true;

    }


    public  void EnnableBassBoost()
    {
        bassBoost.setEnabled(true);

    }

    public  void DissableBassBoost()
    {

        Log.e("BassBoost", String.valueOf(constants.IsBassBoostOn));
         bassBoost.setEnabled(false);

    }

    public   BassBoost GetBassBoost()
    {
        return bassBoost;

    }





}
