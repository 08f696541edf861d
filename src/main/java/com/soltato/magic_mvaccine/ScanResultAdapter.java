/*
 * Binds the listed scan results to rows showing icon, malware name and path, with view IDs and
 * layout looked up by name. Tapping a row sends just that entry to the delete screen. The listener
 * removes it only when the delete result comes back empty. Once the list runs out, it tells
 * ScanResultActivity that every item was deleted.
 */
package com.soltato.magic_mvaccine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ScanResultAdapter extends RecyclerView.Adapter {
    private DSSearchResourceID resourceId;
    /**
     * Package-private so ScanResultActivity can read the remaining items for its exit dialog and
     * result.
     */
    ArrayList<ScanData> scanDataList;
    private ScanResultActivity activity;

    public ScanResultAdapter(ScanResultActivity activity, ArrayList<ScanData> scanDataList) {
        this.activity = activity;
        this.scanDataList = scanDataList;
        resourceId = new DSSearchResourceID(activity);
    }

    private ArrayList<ScanData> getScanDataList() {
        return scanDataList;
    }

    public class SRAVh extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView pathView;

        public SRAVh(View itemView) {
            super(itemView);

            logoView = itemView.findViewById(resourceId.getResourceID("lsrl_malware_iv"));
            nameView = itemView.findViewById(resourceId.getResourceID("lsrl_malware_name_tv"));
            pathView = itemView.findViewById(resourceId.getResourceID("lsrl_malware_path_tv"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ArrayList<ScanData> delScanDataList = new ArrayList<>();
                    // The entry is captured at tap time, so the later removal is by object rather
                    // than by a position that may have shifted.
                    final ScanData data = scanDataList.get(getAdapterPosition());

                    delScanDataList.add(data);

                    VaccineUtils.openDeleteActivity(activity, delScanDataList, new VaccineDelListener() {
                        @Override
                        public void delResult(ArrayList<ScanData> scanData) {
                            if (scanData != null) {
                                // A non-null empty list counts as success; a non-empty one is a
                                // failure and leaves the row in place; null is only logged.
                                if (scanData.size() == 0) {
                                    Logger.d("del scanData(" + data.getMalwareName() + ") success");

                                    scanDataList.remove(data);
                                    notifyItemRemoved(getAdapterPosition());

                                    // After the last removal, sendResult gets a null list, so the
                                    // activity reports MALWARE_DELETE_SUCCESS through notifyResult
                                    // and closes when the service is available.
                                    if (scanDataList.size() == 0) {
                                        activity.sendResult(MagicResult.MALWARE_DELETE_SUCCESS, null);
                                    }

                                } else {
                                    Logger.d("del scanData Failure");
                                }
                            } else {
                                Logger.d("scanData is null");
                            }
                        }
                    });

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return scanDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SRAVh srvh = (SRAVh) holder;
        ScanData scanData = scanDataList.get(position);

        // The logo is null when the archive could not be parsed, which leaves the image empty.
        srvh.logoView.setImageDrawable(scanData.getMalwareLogo());
        srvh.nameView.setText(scanData.getMalwareName());
        srvh.pathView.setText(scanData.getPath());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId.getLayoutResourceID("layout_scan_result_list"), parent, false);
        return new SRAVh(view);
    }
}
