/*
 * Search entry screen. When the user submits text in the SearchView, the text is added to the
 * search history if it is new. The user is then sent to SearchHistoryActivity with the query and
 * the caller's "isWhat" label, and this screen closes.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.view.SearchView;

public class SearchActivity extends BaseFragmentActivity implements SearchView.SearchViewListener{
    private SearchView searchView;
    private RecyclerView rv_search_results;
        /**
         * Label of the calling screen, read from the intent in initDatas. It decides which extras
         * onSearch forwards.
         */
        private String isWhat = "";
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void findViewById() {
        searchView = (SearchView) findViewById(R.id.search_layout);
        searchView.setSearchViewListener(this);
    }

    @Override
    protected void intActionBar() {

    }

    @Override
    protected void initDatas() {
        isWhat = getIntent().getStringExtra("isWhat");

    }

    @Override
    protected void main() {

    }

    /**
     * 点击搜索键时edit text触发的回调
     *
     * @param text
     */
    @Override
    public void onSearch(String text) {
        //更新listview的数据
        if (!searchView.hasData(text)) {
            // Duplicates are skipped, so a repeated query keeps a single history entry.
            searchView.insertData(text);
        }

        Intent intent = new Intent(this,SearchHistoryActivity.class);
        intent.putExtra("isWhat",isWhat);
        intent.putExtra("searchText",text);
        // For the home and category callers, the fenleiList extra is passed through unchanged. The
        // 聚易购 caller adds nothing.
        if(isWhat.equals("首页")){
            intent.putExtra("fenleiList",getIntent().getSerializableExtra("fenleiList"));
        }else if(isWhat.equals("聚易购")){

        }else if(isWhat.equals("分类")){
            intent.putExtra("fenleiList",getIntent().getSerializableExtra("fenleiList"));
        }
            startActivity(intent);
            // Finishing removes the search screen, so pressing Back on the results skips it.
            finish();
    }
}
