/*
 * Wraps the assets of one type description as AssetURLDisplay entries, grouped by display name in
 * the order each name first appears, and renames entries whose names collide.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.request.CTR0850;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AssetURLDisplayList {

	private List<CTR0850> assets;
	private String assetTypeDesc;
	
	//key=display name, value=list of asset url display
	//if several assets share a display name, each gets a number appended,
	//eg. name 1, name 2, name 3
	private Map<String, List<AssetURLDisplay>> displayListMap = new LinkedHashMap<String, List<AssetURLDisplay>>();
	
	public AssetURLDisplayList(String assetTypeDesc, List<CTR0850> assets){
		this.assetTypeDesc = assetTypeDesc;
		this.assets = assets;
		init();
	}

	private void init() {
		for(CTR0850 asset: assets){
			AssetURLDisplay assetDisp = new AssetURLDisplay(asset);
			String key = assetDisp.getDisplayName();
			List<AssetURLDisplay> disps = displayListMap.get(key);
			if(disps == null){
				disps = new ArrayList<AssetURLDisplay>();
				displayListMap.put(key, disps);
			}
			disps.add(assetDisp);
		}

		// Only names shared by two or more assets are numbered, from 1 in input order; three
		// assets named Manual become Manual 1, Manual 2 and Manual 3, yet each stays filed under
		// the unnumbered key.
		for(List<AssetURLDisplay> disps : displayListMap.values()){
			if(disps.size() == 1){
				continue;
			}
			
			int index = 1;
			for(int i = 0; i < disps.size(); i++){
				AssetURLDisplay display = disps.get(i);
				display.setDisplayName(display.getDisplayName() + " " + index);
				index++;
			}
		}
		
	}
	
	/**
	 * Builds a new list on each call by concatenating the groups, so same-named entries come out
	 * adjacent even when the input interleaved them.
	 */
	public List<AssetURLDisplay> getDisplayList(){
		List<AssetURLDisplay> allDisps = new ArrayList<AssetURLDisplay>();
		for(List<AssetURLDisplay> disps : displayListMap.values()){
			allDisps.addAll(disps);
		}
		return allDisps;
	}

	public String getAssetTypeDesc() {
		return assetTypeDesc;
	}

}
