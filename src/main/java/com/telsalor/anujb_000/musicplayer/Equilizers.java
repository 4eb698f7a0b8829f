/*
 * Drives an equaliser screen in which five seek bars show and set the band levels held by an
 * EquilizerData object, a dialog picks named presets, and two switches toggle an auto mode and
 * bass boost. onCreate reads the band count, preset names and level range from eq, sizes and draws
 * the bars, and only then attaches the seek bar listeners. The flags CurrentPreset, IsAutoModeOn
 * and IsBassBoostOn sit on a Constants object, and InitUi reads them back to set the switches and
 * lock or unlock the controls.
 */
package com.telsalor.anujb_000.musicplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.EquilizerData;

import java.util.ArrayList;
import java.util.List;

public class Equilizers extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar1,seekBar2,seekBar3,seekBar4,seekBar5;
    private TextView preset,minbar,maxbar;
    /**
     * True only between a touch starting and ending on a bar, so onProgressChanged can tell a user
     * drag from the setProgress calls made by setseekbar.
     */
    private Boolean IsTouching=false;
    private RelativeLayout holder;
    private EquilizerData eq;
    private Equalizer equalizer;
    private Switch swtch,swtch2;
    private Intent servicIntent;
    /**
     * Level range read from eq; Total is the width of each bar, so progress runs from 0 to Total
     * rather than from Min to Max.
     */
    private int Max,Min,Total;
    int no_presets;
    int bands;
    List<String> presetnames;

    private Constants constants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equilizers);

        constants =  new Constants();
        servicIntent = new Intent(this,MyMusicService.class);

        presetnames = new ArrayList<>();
        eq = new EquilizerData();
        // The equaliser is set up only while IsEquilizerInitialised is false; the counts, names
        // and range below are read from eq after that step.
        if(!constants.IsEquilizerInitialised) {
            eq.InitEquilizer();
        }
        no_presets = eq.NumberOfPresets();
        bands= eq.NumberOfBands();
        presetnames=eq.GetPresets();
        Max=eq.maxLevel(); Min=eq.minLevel(); Total = Max-Min;


        seekBar1 = (SeekBar) findViewById(R.id.mySeekBar1) ;
        seekBar2 = (SeekBar) findViewById(R.id.mySeekBar2);
        seekBar3 = (SeekBar) findViewById(R.id.mySeekBar3);
        seekBar4 = (SeekBar) findViewById(R.id.mySeekBar4);
        seekBar5 = (SeekBar) findViewById(R.id.mySeekBar5);
        swtch = (Switch) findViewById(R.id.switch1);
        swtch2 = (Switch) findViewById(R.id.switch2);
        holder = (RelativeLayout)findViewById(R.id.spinner);
        preset = (TextView) findViewById(R.id.texter);

        eq.SetPreset((short) constants.CurrentPreset);
        int currentpospreset = eq.GetCurrentPreset();
        // GetCurrentPreset is used as an index into presetnames, so its numbering has to follow
        // that list's order, with Custom at position 0.
        preset.setText(presetnames.get(currentpospreset));

        maxbar= (TextView) findViewById(R.id.maximumband);
        minbar = (TextView) findViewById(R.id.minimumband);
        // Labels are rewritten only when the top level is 1500, shown as 15 dB; any other range
        // keeps the layout's text.
        if(Max==1500){
            maxbar.setText("15db" );
            minbar.setText("-15db");
        }




        swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches store the flag and let InitUi lock or unlock the bars, preset text
                // and preset picker to match.
                if(b){
                    constants.IsAutoModeOn= true;
                    Log.e("AUTO MODE ON",String.valueOf(constants.IsAutoModeOn));
                    InitUi();
                }
                else {
                    constants.IsAutoModeOn = false;
                    Log.e("AUTO MODE ON",String.valueOf(constants.IsAutoModeOn));
                    InitUi();
                }
            }
        });

        swtch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    constants.IsBassBoostOn =true;
                    if(!constants.IsBassBoostInitialized){
                        eq.SetBassBoost();
                    }
                    eq.EnnableBassBoost();
                    // The service attaches the bass boost to its player.
                    servicIntent.setAction("BASS_BOOST");
                    startService(servicIntent);
                }
                else {
                    // Turning bass boost off only disables it through eq; no action is sent to the
                    // service.
                    constants.IsBassBoostOn = false;
                    if(!constants.IsBassBoostInitialized){
                        eq.SetBassBoost();
                    }
                    eq.DissableBassBoost();
                }
            }
        });


        //sets max as total here sets 0 to lower bound according to given range
        seekBar1.setMax(Total);
        seekBar2.setMax(Total);
        seekBar3.setMax(Total);
        seekBar4.setMax(Total);
        seekBar5.setMax(Total);
        // setMax has to run before setseekbar, or progress above the default maximum of 100 would
        // be clamped; both run before the listeners below are attached.
        setseekbar();

        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);

        InitUi();

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Turns progress back into a level by subtracting Max, which equals Total/2 when Min is
        // -Max: in a -1500..1500 range, progress 1800 gives level 300 and progress 0 gives -1500.
        short prog =(short) (i-Max);


        // Skips progress set from code, so redrawing the bars never writes levels back to eq.
        if(IsTouching){
            // A manual band change makes the preset Custom, position 0, which reopening the
            // screen keeps as it is.
            constants.CurrentPreset = 0;
            switch (seekBar.getId()){
                case R.id.mySeekBar1:preset.setText(presetnames.get(0));eq.setBand((short) 0 ,prog);break;
                case R.id.mySeekBar2:preset.setText(presetnames.get(0));eq.setBand((short) 1 ,prog);break;
                case R.id.mySeekBar3:preset.setText(presetnames.get(0));eq.setBand((short) 2 ,prog);break;
                case R.id.mySeekBar4:preset.setText(presetnames.get(0));eq.setBand((short) 3 ,prog);break;
                case R.id.mySeekBar5:preset.setText(presetnames.get(0));eq.setBand((short) 4 ,prog);break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        IsTouching =true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        IsTouching = false;
    }

    /**
     * Lists every name, "Custom" first, so a row index is also the list position passed to
     * SetPreset.
     */
    public void ShowDialog(){
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setTitle("PRESETS");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        for(int i=0;i<presetnames.size();i++){
            arrayAdapter.add(presetnames.get(i));
        }

        alertdialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alertdialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String strName = arrayAdapter.getItem(i);
                // Custom is never passed to SetPreset, so picking it leaves the bands as they are;
                // setseekbar then redraws the bars from whatever levels eq holds.
                if(!strName.equals("Custom")){
                    eq.SetPreset((short) i);
                }
                constants.CurrentPreset = i;
                preset.setText(strName);
                setseekbar();
                Log.e("ITEM clicked",strName);
            }
        });

        alertdialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eq.SaveSettings();
    }

    /**
     * Draws each bar from eq's band level plus Total/2, the inverse of onProgressChanged: a level
     * of -300 in a -1500..1500 range gives progress 1200.
     */
    private void setseekbar(){
        for(short i=0;i<bands;i++){
            short currentband = eq.GetCurrentBandsLevel(i);
                // The cases have no break, so each pass also writes every later bar; later passes
                // overwrite those, leaving bar k with band k-1 once five bands have run, while
                // with fewer bands the trailing bars keep the last band's level.
                switch (i){
                    case 0:seekBar1.setProgress(Total/2 + currentband);
                    case 1:seekBar2.setProgress(Total/2 + currentband);
                    case 2:seekBar3.setProgress(Total/2 + currentband);
                    case 3:seekBar4.setProgress(Total/2 + currentband);
                    case 4:seekBar5.setProgress(Total/2 + currentband);
                }

        }
    }


    /**
     * When onCreate calls this, the switch listeners are already attached, so checking a switch
     * that starts unchecked fires its listener; with bass boost stored as on, this sends
     * BASS_BOOST to the service again.
     */
    private void InitUi(){
        Log.e("AutoModeOn",String.valueOf(constants.IsAutoModeOn));
        Log.e("BassBoost",String.valueOf(constants.IsBassBoostOn));
        if(constants.IsAutoModeOn){
            swtch.setChecked(true);
            seekBar1.setEnabled(false);
            seekBar2.setEnabled(false);
            seekBar3.setEnabled(false);
            seekBar4.setEnabled(false);
            seekBar5.setEnabled(false);
            preset.setEnabled(false);
            holder.setEnabled(false);
        }else{
            swtch.setChecked(false);
            seekBar1.setEnabled(true);
            seekBar2.setEnabled(true);
            seekBar3.setEnabled(true);
            seekBar4.setEnabled(true);
            seekBar5.setEnabled(true);
            preset.setEnabled(true);
            holder.setEnabled(true);
        }

        if(constants.IsBassBoostOn){
            swtch2.setChecked(true);
        }else {
            swtch2.setChecked(false);
        }
    }

}
