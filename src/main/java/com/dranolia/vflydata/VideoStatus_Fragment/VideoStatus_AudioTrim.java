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

/**
 * Bottom sheet for picking a start point in an audio clip. It expects the arguments "duration" in
 * milliseconds and "fixGap" in seconds.
 */
public class VideoStatus_AudioTrim extends BottomSheetDialogFragment {

    TextView audioEndTextView;
    Button cancelButton;
    TextView cutEndTextView;
    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutStartTextView;
    private int duration;
    private int fixedGap;
    Button useButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_audio_cut_bottom, container, false);
        this.audioEndTextView = (TextView) inflate.findViewById(R.id.tv_audio_end);
        this.cancelButton = (Button) inflate.findViewById(R.id.bt_close);
        this.cutEndTextView = (TextView) inflate.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = (CrystalRangeSeekbar) inflate.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = (TextView) inflate.findViewById(R.id.tv_cut_start);
        this.useButton = (Button) inflate.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the selected start in seconds is passed on. Hosts other than
                // VideoStatus_AudioList receive nothing, but the sheet still closes.
                if (VideoStatus_AudioTrim.this.getActivity() instanceof VideoStatus_AudioList) {
                    ((VideoStatus_AudioList) VideoStatus_AudioTrim.this.getActivity()).audioSelected(VideoStatus_AudioTrim.this.crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                VideoStatus_AudioTrim.this.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoStatus_AudioTrim.this.dismiss();
            }
        });
        // Arguments must be set before the sheet is shown, or this throws. Missing keys read as 0.
        Bundle arguments = getArguments();
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        setCrystalSeekbarListeners();
        return inflate;
    }

    public void setCrystalSeekbarListeners() {
        // Milliseconds become whole seconds, truncated: 95500 ms gives 95.
        int i = this.duration / 1000;
        this.crystalRangeSeekbar.setFixGap((float) this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(i);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // The gap, min and max set above only take effect once apply() runs.
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(i));
        // The end label starts at fixedGap, which assumes the selection starts at 0.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number number, Number number2) {
                Log.d("CHANGE: ", "valueChanged" + number + " " + number2);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            // The labels and the host activity update only when a drag ends. valueChanged above
            // only logs.
            public void finalValue(Number number, Number number2) {
                Log.d("CHANGE: ", "finalValue" + number + " " + number2);
                VideoStatus_AudioTrim.this.cutStartTextView.setText(VideoStatus_AudioTrim.this.makeTimeFormatFromSeconds(number.intValue()));
                VideoStatus_AudioTrim.this.cutEndTextView.setText(VideoStatus_AudioTrim.this.makeTimeFormatFromSeconds(number2.intValue()));
                if (VideoStatus_AudioTrim.this.getActivity() instanceof VideoStatus_AudioList) {
                    ((VideoStatus_AudioList) VideoStatus_AudioTrim.this.getActivity()).changedAudioStartTime(number.intValue());
                }
            }
        });
    }

    public String makeTimeFormatFromSeconds(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // Values below 3599 print as mm:ss, for example 125 gives "02:05". From 3599 on, the
        // format is hh:mm:ss: 3599 gives "00:59:59" and 3661 gives "01:01:01". The "00" pattern
        // pads each part to at least two digits.
        if (i < 3599) {
            int parseInt = (i / 60) + Integer.parseInt("0");
            int parseInt2 = (i % 60) + Integer.parseInt("0");
            return decimalFormat.format((long) parseInt) + ":" + decimalFormat.format((long) parseInt2);
        }
        int parseInt3 = (i / 60) + Integer.parseInt("0");
        int parseInt4 = (i % 60) + Integer.parseInt("0");
        int parseInt5 = (parseInt3 / 60) + Integer.parseInt("0");
        int parseInt6 = (parseInt3 % 60) + Integer.parseInt("0");
        return decimalFormat.format((long) parseInt5) + ":" + decimalFormat.format((long) parseInt6) + ":" + decimalFormat.format((long) parseInt4);
    }
}
