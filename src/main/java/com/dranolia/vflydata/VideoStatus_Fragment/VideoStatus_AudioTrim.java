/*
 * A bottom sheet that lets the user pick a start point in an audio track on a range seek bar
 * measured in whole seconds. The track length in milliseconds and a fixed gap come from the
 * fragment arguments. When the user lets go of a thumb, the seek bar updates the start and end
 * labels and reports the new start to the host activity if that host is a VideoStatus_AudioList.
 * The use button reports the selected start once more and closes the sheet.
 * setCrystalSeekbarListeners reads the views and values that onCreateView sets, so it has to run
 * after them.
 */
package com.dranolia.vflydata.VideoStatus_Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_AudioList;

import java.text.DecimalFormat;

public class VideoStatus_AudioTrim extends BottomSheetDialogFragment {

    TextView audioEndTextView;
    Button cancelButton;
    TextView cutEndTextView;
    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutStartTextView;
    /**
     * Track length in milliseconds, read from the "duration" argument and turned into seconds for
     * the seek bar.
     */
    private int duration;
    /**
     * Fixed distance in seconds between the two thumbs, read from the "fixGap" argument and also
     * shown as the first end label.
     */
    private int fixedGap;
    Button useButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_cut_bottom, container, false);
        this.audioEndTextView = view.findViewById(R.id.tv_audio_end);
        this.cancelButton = view.findViewById(R.id.bt_close);
        this.cutEndTextView = view.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = view.findViewById(R.id.tv_cut_start);
        this.useButton = view.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If the sheet is detached, getActivity returns null and instanceof is false, so
                // the callback is skipped and the sheet still closes.
                if (getActivity() instanceof VideoStatus_AudioList) {
                    ((VideoStatus_AudioList) getActivity()).audioSelected(crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        // A missing argument bundle throws here; missing keys read as 0.
        Bundle arguments = getArguments();
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        setCrystalSeekbarListeners();
        return view;
    }

    public void setCrystalSeekbarListeners() {
        // Integer division drops part seconds, so 95,400 ms becomes 95.
        int durationSeconds = this.duration / 1000;
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(durationSeconds);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(durationSeconds));
        // Before any drag, the end label shows the gap value.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);
                // Thumb values arrive as Numbers and are cut to whole seconds before they are
                // formatted and passed on.
                cutStartTextView.setText(makeTimeFormatFromSeconds(minValue.intValue()));
                cutEndTextView.setText(makeTimeFormatFromSeconds(maxValue.intValue()));
                if (getActivity() instanceof VideoStatus_AudioList) {
                    ((VideoStatus_AudioList) getActivity()).changedAudioStartTime(minValue.intValue());
                }
            }
        });
    }

    /**
     * Formats seconds as mm:ss below 3599 and as hh:mm:ss from 3599 up, each part padded to two
     * digits; for example, 75 gives "01:15" and 3599 gives "00:59:59".
     */
    public String makeTimeFormatFromSeconds(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (seconds < 3599) {
            int minutes = seconds / 60;
            int secondsOfMinute = seconds % 60;
            return decimalFormat.format(minutes) + ":" + decimalFormat.format(secondsOfMinute);
        }
        // Hour case: 3725 seconds gives 62 total minutes and 5 seconds, then 1 hour and 2 minutes,
        // so "01:02:05".
        int totalMinutes = seconds / 60;
        int secondsOfMinute = seconds % 60;
        int hours = totalMinutes / 60;
        int minutesOfHour = totalMinutes % 60;
        return decimalFormat.format(hours) + ":" + decimalFormat.format(minutesOfHour) + ":" + decimalFormat.format(secondsOfMinute);
    }
}
