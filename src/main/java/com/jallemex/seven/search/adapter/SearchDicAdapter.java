/*
 * Lists dictionaries, each with a 4-column grid of its content items built on every bind. One map,
 * shared by reference with every nested SearchDicContentAdapter, records each chosen content id
 * against its dictionary's code. getMap exposes it live, and resetData clears it and rebinds.
 */
package com.jallemex.seven.search.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.bean.SearchDictionary;
import com.jallemex.seven.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDicAdapter extends BaseQuickAdapter<SearchDictionary, BaseViewHolder> {

    /**
     * Maps content id to the code of the dictionary it was chosen from.
     */
    private final Map<String, String> map = new HashMap<>();

    public SearchDicAdapter(int layoutResId, List<SearchDictionary> list) {
        super(layoutResId, list);
    }

    public void resetData(){
        map.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchDictionary item) {
        helper.setText(R.id.dic_name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.diccontent_item);
        // A new grid and adapter are made on each bind, and the shared map is passed to each.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        SearchDicContentAdapter adapter = new SearchDicContentAdapter(R.layout.search_diccontent_item, item.getDictionaryContentList(), map);
        recyclerView.setAdapter(adapter);
        // setResetData is called only while nothing is chosen, as after resetData.
        if(map.size() == 0){
            adapter.setResetData();
        }
        adapter.setOnChooseContentListener(new SearchDicContentAdapter.OnChooseContentListener() {
            @Override
            public void changeChooseAddContent(String id) {
               // The first add keeps its mapping, and a repeated id is ignored.
               if(!map.containsKey(id)){
                   map.put(id, item.getCode());
               }
            }

            @Override
            public void changeChooseRemoveContent(String id) {
                map.remove(id);
            }
        });
    }

    /**
     * Returns the live map, so later choices show through it.
     */
    public Map<String, String> getMap(){
        return map;
    }
}
