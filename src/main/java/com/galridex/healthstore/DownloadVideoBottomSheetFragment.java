/*
 * Shows a bottom sheet that lists download qualities for one video and downloads the chosen one.
 * The rows' adapter gets this sheet as its selection listener. onItemSelectedCreated writes the
 * chosen URL into whichever model the sheet holds and keeps the size name. The download button
 * then closes the sheet, downloads that model and logs a "DownloadAdd" event carrying the size
 * name. All state lives in fields set by the constructors, so a row must be chosen before the
 * button tap for the download to use the new URL.
 */
package com.galridex.healthstore;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.DownloadOptionAdapter;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.healthstore.CoursesArchievedVideoModel;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Lets the user pick a download quality for either a video or a course video. Exactly one of the
 * two models is set, depending on which constructor built the sheet; the other stays null. One the
 * system recreates (through the no-argument constructor) has neither and closes in onCreate.
 */
public class DownloadVideoBottomSheetFragment extends BottomSheetDialogFragment implements DownloadOptionAdapter.DownloadSelectionListener {
    public VideoDataModel videoDataModel;
    public CoursesArchievedVideoModel coursesArchievedVideoModel;
    /**
     * Passed to DownloadOptionAdapter as the rows to show; only the constructors set it, so
     * onCreate treats null as a recreated sheet.
     */
    public List dowloadSizesList;
    public GalriDexTextView txt_available_space;
    public RecyclerView rv_sizes;
    public GalriDexButton bt_downloadvideo;
    /**
     * Stays "" until a row is chosen; the download event sends whatever it holds at the time of
     * the tap.
     */
    public String slelectedFileSizeName="";
    public int cardtype;
    public String keyword;
    public String screen;
    public String analyticsPrefix;
    public String cardTypeId;
    public int cardPosition;

    public DownloadVideoBottomSheetFragment() {
    }

    public DownloadVideoBottomSheetFragment(VideoDataModel videoDataModel, List dowloadSizesList, String screen, int cardtype, String keyword,String analyticsPrefix,String cardTypeId,int cardPosition) {
        this.videoDataModel = videoDataModel;
        this.dowloadSizesList = dowloadSizesList;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix=analyticsPrefix;
        this.cardTypeId=cardTypeId;
        this.cardPosition=cardPosition;

    }

    public DownloadVideoBottomSheetFragment(CoursesArchievedVideoModel coursesArchievedVideoModel, List dowloadSizesList, String screen, int cardtype, String keyword,String analyticsPrefix,String cardTypeId,int cardPosition) {
        this.coursesArchievedVideoModel = coursesArchievedVideoModel;
        this.dowloadSizesList = dowloadSizesList;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix=analyticsPrefix;
        this.cardTypeId=cardTypeId;
        this.cardPosition=cardPosition;
    }

    /**
     * The compiler picks this overload or the next one from the static type of the first argument.
     */
    public static DownloadVideoBottomSheetFragment newInstance(VideoDataModel videoDataModel, List dowloadSizesList, String screen, int cardtype, String keyword,String analyticsPrefix,String cardTypeId,int cardPosition) {
        return new DownloadVideoBottomSheetFragment(videoDataModel, dowloadSizesList, screen, cardtype, keyword,analyticsPrefix,cardTypeId,cardPosition);
    }

    public static DownloadVideoBottomSheetFragment newInstance(CoursesArchievedVideoModel coursesArchievedVideoModel, List dowloadSizesList, String screen, int cardtype, String keyword,String analyticsPrefix,String cardTypeId,int cardPosition) {
        return new DownloadVideoBottomSheetFragment(coursesArchievedVideoModel, dowloadSizesList, screen, cardtype, keyword,analyticsPrefix,cardTypeId,cardPosition);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system, the sheet has neither its video nor its qualities, so it closes.
        if (dowloadSizesList == null) {
            dismiss();
        }
    }

    /**
     * Free space on the device's data partition, which is the figure shown as available space.
     */
    public long getFreeInternalMemory() {
        return getFreeMemory(Environment.getDataDirectory());
    }

    /**
     * Available blocks times block size. For example, 1,000,000 blocks of 4096 bytes give
     * 4,096,000,000 bytes, which bytesToHuman shows as "3.81 GB".
     */
    public long getFreeMemory(File path) {
        StatFs stat = new StatFs(path.getAbsolutePath());
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();
        return availableBlocks * blockSize;
    }

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2";
     * DecimalFormat uses the default locale's decimal separator.
     */
    public static String floatForm(double d) {
        return new DecimalFormat("#.##").format(d);
    }


    /**
     * Uses binary steps of 1024 and picks the largest unit that is not larger than size, so 1536
     * gives 1536/1024 = 1.5, shown as "1.5 KB". Any negative size falls into the first branch and
     * is shown in bytes.
     */
    public static String bytesToHuman(long size) {
        long Kb = 1 * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        if (size < Kb) return floatForm(        size     ) + " byte";
        if (size >= Kb && size < Mb) return floatForm((double) size / Kb) + " KB";
        if (size >= Mb && size < Gb) return floatForm((double) size / Mb) + " MB";
        if (size >= Gb && size < Tb) return floatForm((double) size / Gb) + " GB";
        if (size >= Tb && size < Pb) return floatForm((double) size / Tb) + " TB";
        if (size >= Pb && size < Eb) return floatForm((double) size / Pb) + " PB";
        if (size >= Eb) return floatForm((double) size / Eb) + " EB";

        return "???";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lyt_download_video_multiple_option, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The transparent window background lets the layout's own background show as the
            // sheet's shape.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        txt_available_space = v.findViewById(R.id.txt_available_space);
        rv_sizes = v.findViewById(R.id.rv_sizes);
        bt_downloadvideo = v.findViewById(R.id.bt_downloadvideo);
        txt_available_space.setText("Available space: "+bytesToHuman(getFreeInternalMemory()));
        LinearLayoutManager mRowsLayoutManager = new LinearLayoutManager(getActivity());
        rv_sizes.setLayoutManager(mRowsLayoutManager);
        // Passing this sheet as the listener routes each row choice to onItemSelectedCreated.
        DownloadOptionAdapter adapterVideosList = new DownloadOptionAdapter(dowloadSizesList, getActivity(), this);
        rv_sizes.setAdapter(adapterVideosList);
        bt_downloadvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                Toast.makeText(getContext(),"Downloading...",Toast.LENGTH_LONG).show();
              // The video model takes priority; the else branch reads the course model, so one of
              // the two must be set.
              if(videoDataModel!=null) {
                  CommonMethods.downloadVideo(getContext(), videoDataModel);
                  // Logs the tap with the size name chosen last, or "" if no row was chosen.
                  CommonMethods.sendStoreClevertapEvent2(getActivity(),analyticsPrefix,screen,  videoDataModel.getProfileId(),  keyword,  videoDataModel.getTitle(),  videoDataModel.getCategory(),  videoDataModel.getStreamerName(), cardPosition, cardtype,  cardTypeId,  videoDataModel.getStatus(), "DownloadAdd",  slelectedFileSizeName, "");
              }else{
                  CommonMethods.downloadVideo(getContext(),coursesArchievedVideoModel);
                  CommonMethods.sendStoreClevertapEvent2(getActivity(),analyticsPrefix,screen,  coursesArchievedVideoModel.getProfileId(),  keyword,  coursesArchievedVideoModel.getTitle(),  coursesArchievedVideoModel.getCategory(),  coursesArchievedVideoModel.getStreamerName(), cardPosition, cardtype,  cardTypeId,  coursesArchievedVideoModel.getStatus(), "DownloadAdd",  slelectedFileSizeName, "");

              }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemSelectedCreated(String videourl, String fileSizeName) {
        if (videoDataModel != null) {
            videoDataModel.setStreamUrl(videourl);
            videoDataModel.setDownloadurl(videourl);
        } else if (coursesArchievedVideoModel != null) {
            coursesArchievedVideoModel.setStreamUrl(videourl);
            coursesArchievedVideoModel.setDownloadurl(videourl);
        }
        slelectedFileSizeName=fileSizeName;
    }
}
