/*
 * Runs a scratch-card tool: the user edits up to 20 card texts, submits them over TCP to a remote
 * screen, and stores them per teacher ID with LitePal. One cards list feeds two ScratchAdapter
 * grids: an editable one in cardList and a read-only one in openGrid, which sits inside
 * panelLayout. initData uses views that initView binds, so initView has to run first. TCP replies
 * arrive through EventBus in receiveMessage, which can hide the panel or replace cards with the
 * remote list. Outgoing messages are pipe-separated strings that start with MP_SCRATHE.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.ScratchAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.ScratchBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class ScratchFragment extends NewLazyFragment {

	private RecyclerView cardList;
	private EditText countInput;
	private ImageView addButton;
	private ImageView removeButton;
	private SuperButton submitButton;
	private ConstraintLayout panelLayout;
	private RecyclerView openGrid;
	private SuperButton closeButton;
	private TextView clearText;
	/**
	 * Column count for cardList: 4 on tablets and 2 otherwise. openGrid always uses 4.
	 */
	private int spanCount;
	/**
	 * Written only by the delayed scroll in the keyboard listener.
	 */
	private int lastVisiblePosition;


	/**
	 * Ordered card texts. The list object is replaced when saved data is loaded or a remote list
	 * arrives, so adapters are handed the current list through updateData.
	 */
	private List<String> cards = new ArrayList<>();
	private ScratchAdapter editAdapter;
	private ScratchAdapter openAdapter;
	private boolean loaded = false;
	private int pageIndex = 0;
	private boolean autoSaved = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_scratch;
	}


	@Override
	protected void initData() {

		AppLog.d();
		// Asks over TCP for the current scratch state. onHiddenChanged repeats this request
		// whenever the fragment is shown again.
		TcpUtil.getInstance().sendMessage("MP_SCRATHE|MP_GET_STATE");
		EventBus.getDefault().register(this);


		// Only the first row is read. saveCards keys saveOrUpdate on the same userID, so at most
		// one row per teacher is expected, holding a JSON array of strings.
		List<ScratchBean> oldList = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(ScratchBean.class);
		AppLog.e(oldList.size());
		if (oldList.size() > 0) {
			cards = new Gson().fromJson(oldList.get(0).getContent(), new TypeToken<List<String>>() {
			}.getType());
		}


		// A missing or empty saved list is seeded with one blank card, so the count field starts
		// at 1.
		if (cards.size() == 0) {
			for (int i = 0; i < 1; i++) {
				cards.add("");
			}
		}
		countInput.setText(cards.size() + "");


		// Both adapters start on the same list. The edit grid passes true and the open grid passes
		// false.
		editAdapter = new ScratchAdapter(cards, true);
		openAdapter = new ScratchAdapter(cards, false);
		spanCount = DeviceUtils.isTablet() ? 4 : 2;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

		cardList.setLayoutManager(gridLayoutManager);


		cardList.addItemDecoration(new SpaceItemDecoration());
		cardList.setAdapter(editAdapter);

		editAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The card menu opens only while the open panel is hidden, so cards can't be
				// edited while they are being shown.
				if (panelLayout.getVisibility() == View.GONE) {
					View v = cardList.getLayoutManager().findViewByPosition(position);
					showItemMenu(v, position);
				}

			}

			@Override
			public void onLongClick(int position) {

			}
		});

		openAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The tapped position is sent as the card index, which matches the order of cards
				// sent on submit.
				TcpUtil.getInstance().sendMessage("MP_SCRATHE|MP_OPEN_CARD|" + position);

			}

			@Override
			public void onLongClick(int position) {

			}
		});


		// Each branch only prints, and returning false leaves the action unconsumed. Typed counts
		// take effect in applyCountInput instead.
		countInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//判断是哪一种动作
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEND:
						System.out.println("send a email: " + v.getText());
						break;
					case EditorInfo.IME_ACTION_UNSPECIFIED:
						System.out.println("Done_content: " + v.getText());
						break;
					case EditorInfo.IME_ACTION_NONE:
						break;
					case EditorInfo.IME_ACTION_GO:
						break;
					case EditorInfo.IME_ACTION_NEXT:
						break;
					case EditorInfo.IME_ACTION_SEARCH:
						break;
					case EditorInfo.IME_ACTION_PREVIOUS:
						break;
					case EditorInfo.IME_ACTION_DONE:
						System.out.println("action done for number_content: " + v.getText());
						break;
				}
				return false;
			}
		});


		// applyCountInput is reached only through this keyboard listener, so a typed count is
		// applied only on tablets, when the keyboard closes.
		if (DeviceUtils.isTablet()) {
			adjustForKeyboard();

		}


	}

	@Override
	protected void initView(View view) {
		AppLog.d();

		cardList = (RecyclerView) view.findViewById(R.id.card_list);
		countInput = (EditText) view.findViewById(R.id.count_input);
		removeButton = (ImageView) view.findViewById(R.id.remove_button);
		addButton = (ImageView) view.findViewById(R.id.add_button);
		submitButton = (SuperButton) view.findViewById(R.id.submit_button);
		panelLayout = (ConstraintLayout) view.findViewById(R.id.panel_layout);
		openGrid = (RecyclerView) view.findViewById(R.id.open_grid);
		closeButton = (SuperButton) view.findViewById(R.id.close_button);
		clearText = (TextView) view.findViewById(R.id.clearText);
		// The decoration casts the layout manager to GridLayoutManager, which both grids receive.
		openGrid.addItemDecoration(new SpaceItemDecoration());

		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cards.size() > 0) {
					confirmClear();
				}
			}
		});


		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TcpUtil.getInstance().sendMessage("MP_SCRATHE|MP_CLOSE_SCRATCH");
				panelLayout.setVisibility(View.GONE);


			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 20-card cap is also enforced by applyCountInput and the card menu's add
				// action.
				if (cards.size() < 20) {

					cards.add("");
					editAdapter.updateData(cards);
					editAdapter.notifyDataSetChanged();
					countInput.setText(cards.size() + "");
				} else {
					ToastUtils.showShort("最多支持20个");

				}

			}
		});


		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the last card. With zero cards it does nothing.
				if (cards.size() > 0) {
					cards.remove(cards.size() - 1);
					editAdapter.updateData(cards);
					editAdapter.notifyDataSetChanged();
					countInput.setText(cards.size() + "");
				}


			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cards.size() == 0) {
					ToastUtils.showShort("请先设置刮刮卡");
					return;
				}


				// Blank cards are replaced in place with fixed filler text, e.g. ["A","","B"]
				// becomes ["A", filler, "B"], so no card is sent empty.
				for (int i = 0; i < cards.size(); i++) {
					if (cards.get(i).equals("")) {
						cards.remove(i);
						cards.add(i, "谢谢参与");
					}
				}
				showOpenGrid();
				// The pipe separates message fields, so pipes inside the JSON are swapped for Я.
				// receiveMessage swaps them back: a card "a|b" travels as "aЯb".
				String cardListStr = new Gson().toJson(cards).replaceAll("\\|", "Я");
				String message = String.format("%s|%s|%s", "MP_SCRATHE", "MP_SCRATHE_COMMON", cardListStr);
				AppLog.e(cardListStr);
				TcpUtil.getInstance().sendMessage(message);
				// Saved after sending, so the next initData restores the submitted cards.
				saveCards();

			}
		});


	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration from initData and the keyboard listener added by
		// adjustForKeyboard.
		EventBus.getDefault().unregister(this);
		if (getActivity() != null) {
			KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		AppLog.d();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		AppLog.d();
		if (!hidden) {
			TcpUtil.getInstance().sendMessage("MP_SCRATHE|MP_GET_STATE");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveMessage(MessageEvent messageEvent) {
		// Field 1 is the command. For PT_SCRATCH, field 2 is the JSON card list, or the literal
		// "null", which leaves everything unchanged.
		if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
			String messageInfo = (String) messageEvent.getObject();
			String[] strs = messageInfo.split("\\|");
			String kind = strs[1];
			if ("MP_CLOSE_SCRATCH".equals(kind)) {
				panelLayout.setVisibility(View.GONE);
			} else if ("PT_SCRATCH".equals(kind)) {
				if (!strs[2].equals("null")) {
					String cardStr = strs[2].replaceAll("Я", "|");
					// The remote list replaces the local one, then is shown and saved the same way
					// as after a submit.
					cards = new Gson().fromJson(cardStr, new TypeToken<List<String>>() {
					}.getType());
					showOpenGrid();
					saveCards();
				}
			}
		}
	}


	private void adjustForKeyboard() {


		KeyboardUtils.registerSoftInputChangedListener(getActivity().getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
			@Override
			public void onSoftInputChanged(int remainingHeight) {
				AppLog.e(remainingHeight);
				// Zero means the keyboard has closed. The list returns to full height and the
				// typed count is applied.
				if (remainingHeight == 0) {
					ViewGroup.LayoutParams layoutParams = cardList.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					cardList.setLayoutParams(layoutParams);

					applyCountInput();

				}


				else {
					AppLog.e(editAdapter.getEditLocation()[0]+" "+editAdapter.getEditLocation()[1]);
					// yposition is ScreenUtils.getScreenHeight() minus the edited field's y position plus SizeUtils.dp2px(25). The
					// list only scrolls when that value is below remainingHeight, by the
					// difference plus 20.
					int yposition = ScreenUtils.getScreenHeight()-(editAdapter.getEditLocation()[1]+ SizeUtils.dp2px(25.0F));
					int diff = remainingHeight - yposition;
					AppLog.e("yposition " + yposition + " height " + remainingHeight+"  diff "+diff);
					// Example: screen 2000 px, edited field at y 1500 and 25 dp at 50 px give
					// yposition 450. With remainingHeight 800, diff is 350, so the list scrolls
					// 370 px after 100 ms.
					if (yposition < remainingHeight) {
						cardList.postDelayed(new Runnable() {
							@Override
							public void run() {
								GridLayoutManager manager = (GridLayoutManager) cardList.getLayoutManager();
								lastVisiblePosition = manager.findLastVisibleItemPosition();
								// If the last card is already visible and there are more than 4
								// cards, the list is cut to half its current height before the
								// scroll runs.
								if (lastVisiblePosition == cards.size() - 1) {
									if (cards.size()>4){
										ViewGroup.LayoutParams layoutParams = cardList.getLayoutParams();
										layoutParams.height = cardList.getHeight() / 2;
										cardList.setLayoutParams(layoutParams);
									}
								}
								cardList.scrollBy(0,diff+20);

							}
						}, 100);

					}


				}
			}
		});


	}


	/**
	 * Gives every item a 20 px bottom gap, and a 10 dp right gap in the first three columns.
	 * Column index 3 gets no right gap. With 2 columns only indices 0 and 1 occur, so every item
	 * gets the right gap.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		/**
		 * Converted from dp to pixels once, when the decoration is created.
		 */
		int spacing = SizeUtils.dp2px(10.0F);

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
			if (parent.getChildAdapterPosition(view) % spanCount == 0) {
				outRect.bottom = 20;
				outRect.right = spacing;
			} else if (parent.getChildAdapterPosition(view) % spanCount == 1) {
				outRect.bottom = 20;
				outRect.right = spacing;
			} else if (parent.getChildAdapterPosition(view) % spanCount == 2) {
				outRect.bottom = 20;
				outRect.right = spacing;
			} else if (parent.getChildAdapterPosition(view) % spanCount == 3) {
				outRect.right = 0;
				outRect.bottom = 20;
			}

		}
	}


	/**
	 * An empty field counts as 0. An equal count changes nothing, and 0 clears the list. Counts
	 * above 20 reset the field to 20 and pad with blanks. Other counts step through the add or
	 * remove button, each click updating the field. Example: 3 cards and "5" typed gives two add
	 * clicks, leaving 5 cards and "5".
	 */
	private void applyCountInput() {
		if (countInput.getText().toString().equals("")) {
			countInput.setText("0");
		}
		int newcount = Integer.valueOf(countInput.getText().toString());
		if (newcount == cards.size()) {
		} else {

			if (newcount == 0) {
				cards.clear();
				editAdapter.notifyDataSetChanged();
			} else {
				if (newcount > 20) {
					ToastUtils.showShort("最多支持20个");
					countInput.setText("20");
					int missing = 20 - cards.size();
					for (int i = 0; i < missing; i++) {
						cards.add("");
					}
					editAdapter.updateData(cards);
					editAdapter.notifyDataSetChanged();
				} else {
					//比已有数量小移除  比已有数量大就添加
					if (newcount < cards.size()) {
						int diff = cards.size() - newcount;
						for (int i = 0; i < diff; i++) {
							removeButton.performClick();
						}

					} else {
						int diff = newcount - cards.size();
						for (int i = 0; i < diff; i++) {


							addButton.performClick();
						}
					}
				}
			}

		}


		// The field may have been rewritten above, so the cursor is moved back to the end of its
		// text.
		countInput.setSelection(countInput.getText().length());

	}


	/**
	 * saveOrUpdate with the userID condition updates the teacher's existing row or inserts one.
	 * This keeps the single row that initData reads.
	 */
	private void saveCards() {
		String json = new Gson().toJson(cards);
		// The JSON above was built from the cards field.
		ScratchBean scratchBean = new ScratchBean();
		scratchBean.setUserID(ConstDefine.classBasicInfoBean.getTeacherId());
		scratchBean.setContent(json);
		scratchBean.saveOrUpdate("userID = ?", ConstDefine.classBasicInfoBean.getTeacherId());
	}


	/**
	 * Opens a popup above the tapped card with two actions. Remove deletes that card. Add inserts
	 * a copy at the same index, e.g. ["A","B"] with add at 1 becomes ["A","B","B"]. Both actions
	 * refresh the count field.
	 */
	private void showItemMenu(View v, int position) {
		QuickPopupBuilder.with(getContext()).contentView(R.layout.item_rv_menu).config(new QuickPopupConfig().gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).alignBackgroundGravity(0).offsetY(-SizeUtils.dp2px(0.0F)).withClick(R.id.action_remove, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cards.remove(position);
				editAdapter.updateData(cards);
				countInput.setText(cards.size() + "");
			}
		}, true).withClick(R.id.action_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cards.size() < 20) {
					cards.add(position, cards.get(position));
					editAdapter.updateData(cards);
					countInput.setText(cards.size() + "");
				} else {
					ToastUtils.showShort("最多支持20个");
				}

			}
		}, true)).show(v);
	}

	/**
	 * Shows the panel and loads the current cards into a 4-column open grid, whatever the device.
	 */
	private void showOpenGrid() {
		panelLayout.setVisibility(View.VISIBLE);
		openGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
		openGrid.setAdapter(openAdapter);
		openAdapter.updateData(cards);

	}


	/**
	 * After confirmation, clears the list, sets the count to 0 and deletes the teacher's saved
	 * row. The next initData then starts again from one blank card.
	 */
	private void confirmClear() {
		DialogUtil.showDisconnectScreen(getActivity(), "确定要清空刮刮卡吗?",
				new DialogUtil.DialogCallback() {
					@Override
					public void callSure() {
						cards.clear();
						countInput.setText(0 + "");
						editAdapter.updateData(cards);
						LitePal.deleteAll(ScratchBean.class, "userID = ?", ConstDefine.classBasicInfoBean.getTeacherId());
					}

					@Override
					public void callCancel() {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
