package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.util.Collections;

/**
 * Stand-in for Google Play services' DataApi: a data item put by one node of the in-process data
 * layer reaches the DataListeners of the other connected nodes as a changed item, on the main
 * thread; an asset's bytes are read back with getFdForAsset.
 */
public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult extends Result {
    }

    public interface GetFdForAssetResult extends Result {
        InputStream getInputStream();
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, final PutDataRequest request) {
        for (final GoogleApiClient other : client.getOtherNodes()) {
            GoogleApiClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DataEventBuffer events = new DataEventBuffer(Collections.singletonList(
                            new DataEvent(DataEvent.TYPE_CHANGED, request)));
                    for (Object listener : other.dataListeners) {
                        ((DataListener) listener).onDataChanged(events);
                    }
                }
            });
        }
        return new PendingResult<DataItemResult>(new WearableResult(null, null));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new WearableResult(null, asset.getData()));
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        client.dataListeners.add(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        client.dataListeners.remove(listener);
        return new PendingResult<>(Status.SUCCESS);
    }
}
