/*
 * Searches schools by name on the server and returns the chosen one to the caller. A search can
 * start from the keyboard's search action, the right-hand text button, or a tap on the empty
 * layout. Each path calls searchSchools, which checks the keyword, queries the service, refills
 * the shared `schools` list and switches between the data layout and the empty layout. Tapping a
 * row returns the name and the decoded server address with result code 34, the same as the
 * full-list screen.
 */
package com.zenreren.base.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.adapter.SchoolAdapter;
import com.zenreren.base.authentication.bean.SchoolBean;
import com.zenreren.base.authentication.bean.SchoolInfoResult;
import com.zenreren.base.authentication.library.EmptyLayout;
import com.zenreren.base.authentication.library.RetrofitServiceManager;

import java.util.ArrayList;
import java.util.List;

import app.signup.AuthLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.util.StringCodec;
import app.util.ToastUtil2;

import retrofit2.Retrofit;

/**
 * @description 学校搜索
 */
public class SelectSchoolActivity extends BaseActivity
{
  private EditText searchInput;
  private ImageView deleteButton;
  /**
   * The button's label works as a mode flag: "取消" closes the screen, and any other label starts a
   * search.
   */
  private TextView cancelButton;
  private RecyclerView recyclerView;
  private SchoolAdapter adapter;
  /**
   * Backing list handed to the adapter in initView; it is only cleared and refilled, never
   * replaced.
   */
  private List<SchoolBean> schools;
  private LinearLayout dataLayout;
  private EmptyLayout emptyLayout;
  private Disposable searchDisposable;

  /**
   * @description 初始化控件
   */
  private void initView()
  {
    searchInput = (EditText) findViewById(R.id.et_school_key);
    searchInput.requestFocus();
    deleteButton = (ImageView) findViewById(R.id.iv_school_delete);
    // The clear button stays hidden until the field has text.
    deleteButton.setVisibility(View.INVISIBLE);
    cancelButton = (TextView) findViewById(R.id.tv_cancel_search);
    dataLayout = (LinearLayout) findViewById(R.id.ll_have_data);
    schools = new ArrayList<>();
    recyclerView = (RecyclerView) findViewById(R.id.recycler_school);
    adapter = new SchoolAdapter(R.layout.authentication_item_school, schools);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    // A retry reuses the current trimmed text, so an empty field only shows the toast.
    emptyLayout.setOnLayoutClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        searchSchools(searchInput.getText().toString().trim());
      }
    });
    searchInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int
              after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int
              count)
      {
        // This check does not trim, so input of only spaces still shows the clear button.
        if (TextUtils.isEmpty(s))
        {
          deleteButton.setVisibility(View.INVISIBLE);
        }
        else
        {
          deleteButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s)
      {
        // After any edit the button reads "取消", so tapping it then closes the screen. For example,
        // typing "a" sets the label, and the next tap calls finish. After typing, the keyboard's
        // search action is the way to search.
        cancelButton.setText("取消");
      }
    });
    searchInput.setOnEditorActionListener(new TextView
            .OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // Only the search action is consumed; returning false leaves other editor actions to their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
          String schoolName = searchInput.getText().toString().trim();
          hideKeyboard();
          searchSchools(schoolName);
          return true;
        }
        return false;
      }
    });
    deleteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        searchInput.setText("");
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        String schoolName = searchInput.getText().toString().trim();
        // The search branch runs only while the label still holds its layout text, which means
        // before the first edit.
        if (cancelButton.getText().toString().equalsIgnoreCase("取消"))
        {
          finish();
        }
        else
        {
          hideKeyboard();
          searchSchools(schoolName);
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int
              position)
      {
        // Guards against a click arriving while the list is empty.
        if (schools.size() <= 0)
        {
          return;
        }
        SchoolBean bean = schools.get(position);
        Intent intent = new Intent();
        intent.putExtra("SchoolName", bean.getSchoolName());
        // The address is decoded before it is returned, as in the full-list screen.
        intent.putExtra("SchoolAddress", StringCodec.decodeScrambled(bean
                .getSchoolMainSvrAddr()));
        setResult(34, intent);
        finish();
      }
    });
  }

  /**
   * @description 更新页面
   */
  private void updateView()
  {
    // After a successful reply, a non-empty `schools` shows the data layout. An empty one shows
    // the custom "暂未搜索到学校" message with error type 6.
    if (schools != null && schools.size() > 0)
    {
      emptyLayout.setVisibility(View.GONE);
      dataLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      emptyLayout.setVisibility(View.VISIBLE);
      dataLayout.setVisibility(View.GONE);
      emptyLayout.setErrorType(6, "暂未搜索到学校");
    }
    // The adapter is notified whichever branch ran, so it always reflects the refilled list.
    adapter.notifyDataSetChanged();
  }

  /**
   * @description  向服务器获取满足以学校名称为关键字的相关学校列表
   */
  private void searchSchools(String schoolName)
  {
    // Empty input shows a toast and sends no request. Callers trim beforehand, so spaces alone
    // also stop here.
    if (TextUtils.isEmpty(schoolName))
    {
      ToastUtil2.showToast(SelectSchoolActivity.this,
              "学校名称不能为空!",Toast.LENGTH_SHORT);
      return;
    }
    showProcessDialog();
    String base_Url = SPUtils.getInstance().getString("SCHOOL_MGR_URL", "http://support.school-platform.example/API/SchoolMgr/");
    Retrofit mRetrofit = RetrofitServiceManager.getGsonRetrofit(base_Url);
    AuthLoader dataLoader = new AuthLoader(mRetrofit);
    // The security code is derived from the keyword itself and sent along with it.
    String secCode = StringCodec.md5Reversed(schoolName);
    searchDisposable = dataLoader.searchSchools(secCode, schoolName)
            .subscribe(new Consumer<SchoolInfoResult>()
            {
              @Override
              public void accept(SchoolInfoResult schoolInfoResult) throws Exception
              {
                dismissProcessDialog();
                // A null reply shows the network-error layout and returns before the clear below,
                // so the current rows stay in `schools`.
                if (schoolInfoResult==null){
                  emptyLayout.setVisibility(View.VISIBLE);
                  dataLayout.setVisibility(View.GONE);
                  emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                  return;
                }
                // The list is cleared only once a non-null reply arrives. Code 1 with no schools
                // then ends in updateView's "not found" message.
                schools.clear();
                if (schoolInfoResult.getCode() == 1)
                {
                  List<SchoolBean> list = schoolInfoResult
                          .getSchoolList();
                  if (list != null && list.size() > 0)
                  {
                    schools.addAll(list);
                    updateView();
                  }
                  else
                  {
                    updateView();
                  }
                }
                else
                {
                  // Any code other than 1 is shown as a network error; tapping the layout retries
                  // with the current text.
                  emptyLayout.setVisibility(View.VISIBLE);
                  dataLayout.setVisibility(View.GONE);
                  emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
              }
            }, new Consumer<Throwable>()
            {
              @Override
              public void accept(Throwable throwable) throws Exception
              {
                dismissProcessDialog();
                // A request failure shows the same network-error layout, and tapping it retries
                // the search.
                emptyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
              }
            });
  }

  @Override
  protected boolean hasToolbar()
  {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.authentication_activity_select_school);
    // No search runs on start; initView only wires the views, and the user must trigger a search.
    initView();
  }

  @Override
  protected void onDestroy()
  {
    // Disposing the pending search stops its callbacks from touching views after destroy.
    if (searchDisposable != null)
    {
      searchDisposable.dispose();
    }
    super.onDestroy();
  }

}
