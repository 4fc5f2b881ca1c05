package com.calroto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calroto.study.R;
import com.calroto.utils.AppPreferences;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private static int[] guideImageIds = {R.mipmap.icon_guide_1, R.mipmap.icon_guide_2, R.mipmap.icon_guide_3};

    ViewPager viewPager;
    LinearLayout dotsLayout;
    Button startButton;

    private ArrayList<ImageView> guideViews;
    private ImagePagerAdapter pagerAdapter;
    private ImageView[] dots;
    private int currentPosition = 0;

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initStartButton()
    {
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void initDots()
    {
        dotsLayout = findViewById(R.id.ll_dots);
        dots = new ImageView[guideImageIds.length];

        // 循环取得小点图片
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);

            if(i == 0) {
                dots[i].setSelected(true);
            } else {
                dots[i].setSelected(false);
            }

            dots[i].setTag(i);
        }
    }

    private void initPages()
    {
        ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
        guideViews = new ArrayList<ImageView>();

        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(pageParams);
            view.setImageResource(guideImageIds[i]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            guideViews.add(view);
        }
    }

    private void selectPage(int index)
    {
        if(index < 0 || index > guideImageIds.length) {
            return;
        }

        if(currentPosition == index) {
            return;
        }

        dots[index].setSelected(true);
        dots[currentPosition].setSelected(false);

        updateDotSizes(index);

        currentPosition = index;

        if(index == 2) {
            startButton.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
    }

    private void updateDotSizes(int selectedIndex)
    {
        for(int i = 0; i < dots.length; i++)
        {
            ViewGroup.LayoutParams layoutParams;

            if(selectedIndex == i)
            {
                layoutParams = dots[i].getLayoutParams();
                layoutParams.height = dpToPx(this, 10);
                layoutParams.width  = dpToPx(this, 30);
                dots[i].setLayoutParams(layoutParams);
            }
            else
            {
                layoutParams = dots[i].getLayoutParams();
                layoutParams.height = dpToPx(this, 10);
                layoutParams.width  = dpToPx(this, 10);
                dots[i].setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        AppPreferences.getInstance(this).putBoolean(TextDecoder.decode(""), true);
        AppPreferences.getInstance(this).getString(TextDecoder.decode(""));

        viewPager = findViewById(R.id.vp_pager);

        initPages();

        pagerAdapter = new ImagePagerAdapter(guideViews);
        viewPager.setAdapter(pagerAdapter);

        initDots();

        initStartButton();

        viewPager.addOnPageChangeListener(this);
    }
}
