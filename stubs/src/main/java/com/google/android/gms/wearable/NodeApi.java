/*
 * Lists every other in-process client as a Node whose id is read from that client.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' NodeApi: lists the other nodes connected to the in-process
 * data layer.
 */
public class NodeApi {

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        for (final GoogleApiClient other : client.getOtherNodes()) {
            nodes.add(new Node() {
                @Override
                public String getId() {
                    return other.getNodeId();
                }
            });
        }
        return new PendingResult<GetConnectedNodesResult>(new WearableResult(nodes, null));
    }
}
