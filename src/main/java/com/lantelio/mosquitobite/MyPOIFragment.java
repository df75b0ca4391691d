/*
 * Hands POIAdapter the static POIData.mLocalPOIArray, which onLoadFinished fills and removePOIItem
 * and renamePOIItem change. The nested interface declares the String-id callback that
 * MainMapsActivity implements.
 */
package com.lantelio.mosquitobite;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

/**
 * One page of the lists screen: the registry's own list, so its changes show here.
 */
public class MyPOIFragment extends ListFragment {

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new POIAdapter(getActivity(), POIData.mLocalPOIArray));
    }
}
