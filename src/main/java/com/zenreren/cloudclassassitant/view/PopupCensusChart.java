/*
 * Shows answer statistics for one choice or true/false question in a popup aligned to the bottom.
 * A bar chart has one bar per option plus an unanswered bar, and an optional ring chart shows
 * right versus wrong. onViewCreated binds the views, loadChartData turns the CensusBean buckets
 * into the parallel labels/values lists, and setupBarChart with updateBarChart draws them.
 * refreshCensus repeats the loading and drawing for new data without animation. Tapping a bar maps
 * its x index back through labels to the matching student bucket and opens PopupCensusPeopleDetail
 * beside that bar.
 */
package com.zenreren.cloudclassassitant.view;


import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionAnswerPeopleAdapter;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.CensusBean;
import com.zenreren.cloudclassassitant.model.SutdentBean;
import com.zenreren.cloudclassassitant.util.StringAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupCensusChart extends BasePopupWindow {
    private BarChart barChart;
    private PieChart pieChart;
    private TextView titleView;
    private TextView pieHintView;
    private View closeArea;
    private View contentView;
    private SuperButton closeButton;
    private CensusBean census;
    private Context context;
    /**
     * This value is compared with QuestionTypeEnum ordinals. Only SINGLE_CHOICE and JUDGE produce
     * any bars.
     */
    private int questionType;
    /**
     * This is the number of choice options drawn, used as indices into optionLabels. Index 6 of
     * optionLabels is the unanswered label, which is always appended separately.
     */
    private int optionCount;
    private int touchX, touchY;
    private QuestionAnswerPeopleAdapter peopleAdapter;
    private List<SutdentBean> students = new ArrayList<>();
    private RecyclerView peopleList;
    private ConstraintLayout detailPanel;
    private TextView detailTitle, hideChartButton, pieLabelOne, pieLabelTwo;
    /**
     * labels and values are parallel lists: bar i is drawn at x = i with height values.get(i)
     * under labels.get(i). loadChartData replaces both lists, and the tap listener reads labels at
     * tap time.
     */
    private List<String> labels;
    private List<Float> values;
    /**
     * showPeopleDetail matches these exact strings, and those of judgeLabels, to pick a student
     * bucket.
     */
    private String[] optionLabels = {"A", "B", "C", "D", "E", "F", "未作答"};
    private String[] judgeLabels = {"正确", "错误", "未作答"};

    private final int MODE_NONE = 0;
    private final int MODE_SINGLE = 1;
    private final int MODE_MULTI = 2;
    private final int MODE_RESULT = 3;
    private boolean showPie = false;

    /**
     * This flag stays true until refreshCensus runs, so only the first drawing of the ring chart
     * animates.
     */
    private boolean animateChart = true;

    /**
     * 刷新统计
     */
    public void refreshCensus(CensusBean census) {
        // The flag is turned off first, so the refreshPieChart call below redraws without
        // replaying the animation.
        animateChart = false;
        this.census = census;
        loadChartData();
        // The chart already holds a dataset from setupBarChart, so this call only swaps in the new
        // entries.
        updateBarChart(barChart, values, "", null);
        barChart.getBarData().notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.invalidate();
        if (showPie)
            refreshPieChart();
    }


    /**
     * This constructor leaves showPie false, so the ring chart and its labels are hidden.
     */
    public PopupCensusChart(Context context, CensusBean census, int questionType, int optionCount) {
        super(context);
        this.context = context;
        this.questionType = questionType;
        this.census = census;
        this.optionCount = optionCount;
        setOutSideTouchable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_census_chart);
    }

    public PopupCensusChart(Context context, CensusBean census, int questionType, boolean showPie, int optionCount) {
        super(context);
        this.context = context;
        this.questionType = questionType;
        this.census = census;
        this.showPie = showPie;
        this.optionCount = optionCount;
        setOutSideTouchable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_census_chart);
    }


    /**
     * Builds ring data from the census right count against the rest of the total, with each share
     * as a percentage. Example: total 40 and rightCount 30 give right 75 and error 25.
     */
    private PieData buildPieData(int count, float range) {
        PopupCensusChart.ColoredPieDataSet pieDataSet = null;
        //收集名字
        List<String> nameList = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            nameList.add("Quarterly" + i);
        }
        //构建饼状图数据
        ArrayList<PieEntry> pieEntryArrayList = new ArrayList<PieEntry>();
        float right = (census.getRightCount() / (census.getTotal() * 1.0f) * 100);
        float error = ((census.getTotal() - census.getRightCount()) / (census.getTotal() * 1.0f) * 100);
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        // There are three cases. Both shares positive give two slices, blue then yellow. An error
        // share of 0 (everyone right) gives only the blue slice. Otherwise the right share is 0
        // and only the yellow slice is added, so a zero-sized slice is never drawn.
        if (right > 0 && error > 0) {
            pieEntryArrayList.add(new PieEntry(right, 0));
            pieEntryArrayList.add(new PieEntry(error, 1));
            colorList.add(Color.parseColor("#00a0ff"));
            colorList.add(Color.parseColor("#f5ca5a"));
        } else if (error == 0) {
            colorList.add(Color.parseColor("#00a0ff"));
            pieEntryArrayList.add(new PieEntry(right, 0));
        } else {
            colorList.add(Color.parseColor("#f5ca5a"));
            pieEntryArrayList.add(new PieEntry(error, 0));
        }
        pieDataSet = new PopupCensusChart.ColoredPieDataSet(pieEntryArrayList, "");
        pieDataSet.setSelectionShift(0f);//设置值和饼块之间的距离
        pieDataSet.setValueTextSize(12.0f);//设置饼状图数据值的文字大小
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置饼状图数据的位置
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLinePart1OffsetPercentage(100f);//设置饼状图块离饼状图中心的距离
        pieDataSet.setValueLinePart1Length(0.6f);
        pieDataSet.setValueLineColor(Color.LTGRAY);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);// 设置线块的起始位置
        pieDataSet.setColors(colorList);  //设置饼块的填充色

        List<GradientColor> gradientFills = new ArrayList<>();
        gradientFills.add(new GradientColor(Color.parseColor("#f4d35e"), Color.parseColor("#f9ab4f")));
        gradientFills.add(new GradientColor(Color.parseColor("#7ecbff"), Color.parseColor("#4b7cbe")));
        pieDataSet.setGradientColors(gradientFills);   // 设置饼状图饼块的颜色渐变

        // This converts 5 dp by hand, since densityDpi / 160 is the number of pixels per dp. At
        // 320 dpi the gap is 10 px.
        pieDataSet.setSliceSpace(5 * (context.getResources().getDisplayMetrics().densityDpi / 160f)); // 饼块所在的块之间的距离
        //构造饼块的一些设置
        PieData mPieData = new PieData(pieDataSet);
        //格式化饼块数据
        mPieData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The chart passes in percentages because setupPieChart enables percent values, so
                // each share is turned back into a head count. For example, 75 with total 40 gives
                // round(30.0) = 30, shown as "30人".
                return Math.round(value * census.getTotal() / 100f) + "人";
            }
        });
        return mPieData;
    }

    /**
     * Fresh lists are created on every call, so a refresh never appends to old bars. Any other
     * question type leaves both lists empty and the title unchanged. titleView must already be
     * bound before this runs.
     */
    private void loadChartData() {
        labels = new ArrayList<>();
        values = new ArrayList<>();
        if (questionType == QuestionTypeEnum.SINGLE_CHOICE.ordinal()) {
            titleView.setText("统计选择题");
            fillChoiceData();
        } else if (questionType == QuestionTypeEnum.JUDGE.ordinal()) {
            titleView.setText("统计判断题");
            fillJudgeData();
        }
    }


    // 构建选择题数据
    private void fillChoiceData() {
        // Option indices 0 to 5 each read their own bucket. Example: optionCount 4 gives labels A,
        // B, C, D, 未作答 and five counts, with the unanswered bar always last.
        for (int i = 0; i < optionCount; i++) {
            labels.add(optionLabels[i]);
            if (i == 0) {
                values.add(Float.valueOf(census.getTotalA().size()));
            } else if (i == 1) {
                values.add(Float.valueOf(census.getTotalB().size()));
            } else if (i == 2) {
                values.add(Float.valueOf(census.getTotalC().size()));
            } else if (i == 3) {
                values.add(Float.valueOf(census.getTotalD().size()));
            } else if (i == 4) {
                values.add(Float.valueOf(census.getTotalE().size()));
            } else if (i == 5) {
                values.add(Float.valueOf(census.getTotalF().size()));
            }
        }
        labels.add(optionLabels[6]);
        values.add(Float.valueOf(census.getTotalNon().size()));
    }


    // 构建判断题数据
    private void fillJudgeData() {
        // This always produces three bars, in the order of judgeLabels: true, false and
        // unanswered.
        for (int i = 0; i < 3; i++) {
            labels.add(judgeLabels[i]);
            if (i == 0) {
                values.add(Float.valueOf(census.getTotalTrue().size()));
            } else if (i == 1) {
                values.add(Float.valueOf(census.getTotalFalse().size()));
            } else if (i == 2) {
                values.add(Float.valueOf(census.getTotalNon().size()));
            }
        }
    }


    /**
     * The entry for bar i is placed at x = i, which is what lets the tap listener turn e.getX()
     * back into labels.get(i). label names the dataset only when a new one is built.
     */
    private void updateBarChart(BarChart chart, List<Float> values, String label, Integer gradientCtrl) {
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        int valueCount = values.size();
        for (int i = 0; i < valueCount; i++) {
            barEntries.add(new BarEntry(i, values.get(i)));
        }
        // getDataSetCount() > 0 means a dataset already exists from an earlier call.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            //刷新数据
            ((PopupCensusChart.ColoredBarDataSet) chart.getData().getDataSetByIndex(0)).setValues(barEntries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            //设置数据
            DataSet<BarEntry> dataSet = new PopupCensusChart.ColoredBarDataSet(barEntries, label);
            // One gradient and one value colour are enough, because ColoredBarDataSet returns
            // entry 0 of each for every bar.
            List<GradientColor> gradientFills = new ArrayList<>();
            gradientFills.add(new GradientColor(Color.parseColor("#7ecbff"), Color.parseColor("#4b7cbe")));
            dataSet.setGradientColors(gradientFills);   // 设置柱状图的颜色渐变
            // 设置柱子顶部文字颜色
            List<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.parseColor("#0099ff"));
            dataSet.setValueTextColors(colors);
            //柱形图对象集合
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            //设置柱子上的数字
            data.setValueTextSize(10f);
            // A width of 0.5 of one x unit leaves half a unit of gap between neighbouring bars.
            data.setBarWidth(0.5f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) (value) + "人";
                }
            });
            chart.setData(data);
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // labels is read through the field, so after refreshCensus a tap maps the bar
                    // index onto the new list. The highlight's pixel position is passed on to
                    // place the detail popup.
                    AppLog.e(e.getY() + " " + labels.get((int) e.getX()));
                    showPeopleDetail(labels.get((int) e.getX()), (int) h.getXPx(), (int) h.getYPx());
                }

                @Override
                public void onNothingSelected() {

                }
            });
        }
    }

    /**
     * This must run after loadChartData, because the x-axis formatter is built from labels and one
     * axis label is requested per entry. Scale and double-tap zoom are off, the left axis starts
     * at 0 without labels or lines, and the right axis is hidden.
     */
    private void setupBarChart() {
        barChart.getDescription().setEnabled(false);  // 没有描述集.
        barChart.setPinchZoom(true);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        StringAxisValueFormatter formatter = new StringAxisValueFormatter(labels);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setLabelCount(labels.size());
        xAxis.setDrawAxisLine(false);
        //y坐标
        YAxis left = barChart.getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setAxisMinimum(0f);
        left.setDrawGridLines(false);
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        //right y坐标
        barChart.getAxisRight().setEnabled(false);
        //图例
        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        // A form size of 0 draws no legend swatch.
        legend.setFormSize(0f);
        legend.setTextSize(16f);
        // This is the first call, so the chart has no data yet and updateBarChart takes its
        // building branch, which also installs the tap listener.
        updateBarChart(barChart, values, "", null);

        barChart.setExtraBottomOffset(10f);
        barChart.setExtraTopOffset(30f);
        barChart.setFitBars(true);
    }


    private void setupPieChart(PieChart mPieChart, PieData mPieData) {
        //变成环形图
        mPieChart.setHoleRadius(40f);
        mPieChart.setTransparentCircleRadius(40f);
        //饼块上的文字数据描述
        Description desc = new Description();
        desc.setText("");
        desc.setTextSize(12f);
        desc.setTextColor(Color.parseColor("#666666"));
        mPieChart.setDescription(desc);
        //饼块中间的文字描述
        mPieChart.setDrawCenterText(true);
        mPieChart.setDrawHoleEnabled(true);
        //设置饼图偏移度数
        mPieChart.setRotationAngle(125f);
        //设置饼状图不可转动,true为可转动
        mPieChart.setRotationEnabled(true);
        //是否将数据值换成百分比
        mPieChart.setUsePercentValues(true);
        //设置饼块中心文字大小
        mPieChart.setCenterTextSize(SizeUtils.dp2px(6f));
        mPieChart.setCenterTextColor(Color.parseColor("#0099ff"));
        // The centre text is the rounded right share. For example, rightCount 30 of total 40 shows
        // "75%".
        mPieChart.setCenterText(Math.round((census.getRightCount() / (census.getTotal() * 1.0f) * 100)) + "%");
        //设置饼块是否可触摸
        mPieChart.setHighlightPerTapEnabled(true);

        //饼块数据
        mPieChart.setData(mPieData);
        //饼块前的描述图例
        Legend mLegend = mPieChart.getLegend();
        mLegend.setEnabled(false);
        //设置动画
        if (animateChart) {
            mPieChart.animateXY(1000, 1000);
        } else {
            mPieChart.getData().notifyDataChanged();
            mPieChart.notifyDataSetChanged();
            mPieChart.invalidate();
        }
    }

    /**
     * label is one of the strings from optionLabels or judgeLabels, and each maps to its own
     * census bucket. An empty bucket, or an unmatched label, shows a toast instead of opening a
     * popup.
     */
    private void showPeopleDetail(String label, int xPosition, int YPosition) {
        List<SutdentBean> list = new ArrayList<>();
        if (label.equals("A")) {
            list = census.getTotalA();
        } else if (label.equals("B")) {
            list = census.getTotalB();
        } else if (label.equals("C")) {
            list = census.getTotalC();
        } else if (label.equals("D")) {
            list = census.getTotalD();
        } else if (label.equals("E")) {
            list = census.getTotalE();
        } else if (label.equals("F")) {
            list = census.getTotalF();
        } else if (label.equals("未作答")) {
            list = census.getTotalNon();
        } else if (label.equals("正确")) {
            list = census.getTotalTrue();
        } else if (label.equals("错误")) {
            list = census.getTotalFalse();
        }

        if (list.size() == 0) {
            ToastUtils.showShort("无作答数据");
            return;
        }

        if (label.equals("未作答")) {
            detailTitle.setText(label + "人数");
        } else {
            detailTitle.setText(label + "选项人数");
        }

        AppLog.e(" xPosition " + xPosition + " YPosition " + YPosition + " popupWidth " + contentView.getWidth());
        AppLog.e("recycelveiw width " + SizeUtils.dp2px(300f));
        BasePopupWindow basePopupWindow = new PopupCensusPeopleDetail(context, list);
        int[] locaton = new int[2];
        barChart.getLocationOnScreen(locaton);// 获取bar_chart左上在屏幕中的位置 locaton[0]值是左上角x轴的位置；locaton[1]值是左上角y轴的位置
        AppLog.e("width " + barChart.getWidth() / (labels.size() * 2));
        // This is half of one bar slot. A chart 1000 px wide with 5 labels gives 1000 / 10 = 100.
        // For left placement, a chart whose left edge is at screen x 100, tapped at 800, with
        // SizeUtils.dp2px(300f) = 600, puts the popup at 100 + 800 − 600 − 50 = 250.
        int width = barChart.getWidth() / (labels.size() * 2);// 一个间隔的的长度
        // popup参考X轴位置
        int initPosition = locaton[0] + xPosition - SizeUtils.dp2px(300f) - width / 2;
        // By default the detail popup opens to the left of the tapped bar. When there is no room,
        // it opens to the right, offset by SizeUtils.dp2px(20f). Example: screen x 500 against SizeUtils.dp2px(300f) =
        // 600 gives the right side.
        if (locaton[0] + xPosition <= SizeUtils.dp2px(300f)) {
            initPosition = locaton[0] + xPosition + SizeUtils.dp2px(20f);
        }
        // The popup is centred vertically and shifted horizontally by the computed x offset.
        basePopupWindow.setPopupGravity(Gravity.CENTER_VERTICAL).setOffsetX(initPosition).showPopupWindow();
    }

    /**
     * 刷新饼图
     */
    private void refreshPieChart() {
        // Rebuilds the slices from the current census and reapplies the full ring setup, animated
        // or not depending on animateChart.
        PieData mPieData = buildPieData(4, 100);
        setupPieChart(pieChart, mPieData);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records where the finger lifted, in popup coordinates, before normal touch handling
        // continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            AppLog.e(" xPosition " + event.getX() + " YPosition " + event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        barChart = (BarChart) view.findViewById(R.id.chart1);
        pieChart = (PieChart) view.findViewById(R.id.pieChart);
        // The title id comes from the useraccount module's resources rather than this module's R.
        titleView = (TextView) view.findViewById(com.zenreren.useraccount.R.id.tv_title);
        pieHintView = (TextView) view.findViewById(R.id.right_percent);
        closeArea = view.findViewById(R.id.close_v);
        contentView = view.findViewById(R.id.content);
        closeButton = view.findViewById(R.id.btn_close);
        peopleList = view.findViewById(R.id.peoples);
        detailPanel = view.findViewById(R.id.pd1);
        detailTitle = view.findViewById(R.id.optionTitle);
        hideChartButton = view.findViewById(R.id.tv_hide);
        pieLabelTwo = view.findViewById(R.id.tv9);
        pieLabelOne = view.findViewById(R.id.tv10);
        // btn_hide closes the whole popup, whereas tv_hide below only collapses detailPanel.
        view.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The order matters: titleView is bound above before loadChartData sets the title, and
        // setupBarChart reads the lists that loadChartData fills.
        loadChartData();
        setupBarChart();
        if (showPie)
            refreshPieChart();
        else {
            // Without the pie, the two labels keep their layout space (INVISIBLE) while the hint
            // and the chart collapse (GONE).
            pieLabelOne.setVisibility(View.INVISIBLE);
            pieLabelTwo.setVisibility(View.INVISIBLE);
            pieHintView.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
        }
        // This is a three-column grid bound to the students field, which starts as an empty list.
        peopleAdapter = new QuestionAnswerPeopleAdapter(students);
        peopleList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        peopleList.setAdapter(peopleAdapter);

        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        hideChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPanel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }


    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean consume, boolean isOutSideTouch) {
        // A touch that was already consumed, or that is flagged as outside, returns false at once.
        // Any other touch goes to the base class handling.
        if (consume || isOutSideTouch) {
            return false;
        }
        return super.onOutSideTouch(event, consume, isOutSideTouch);
    }

    /**
     * Every bar looks the same: each index gets the first gradient, and the fill colour is the
     * first value-text colour, so bars match their #0099ff value labels.
     */
    public static class ColoredBarDataSet extends BarDataSet {
        public ColoredBarDataSet(List<BarEntry> yVals, String label) {
            super(yVals, label);
        }

        @Override
        public GradientColor getGradientColor(int index) {
            return mGradientColors.get(0);
        }

        @Override
        public int getColor(int index) {
            return mValueColors.get(0);
        }
    }

    public static class ColoredPieDataSet extends PieDataSet {

        //控制比例块颜色
        @Override
        public int getColor(int index) {
            // Index 0 takes the first colour and any other index takes the second. A single-slice
            // chart is index 0 and so takes the one colour that buildPieData added for it.
            if (index == 0)
                return mColors.get(0);
            else
                return mColors.get(1);
        }

        public ColoredPieDataSet(List<PieEntry> yVals, String label) {
            super(yVals, label);
        }
    }
}
