/*
 * Shows a full-screen promotion for one of several apps, picked in turn by a launch count kept in
 * shared preferences. Its buttons open that app's store page or a developer page, or dismiss the
 * promotion. onCreateView wires the buttons and must run before setPromoContent, which sets the
 * image and the URL the "get it free" button opens. show and hide change the fragment's
 * visibility, each with its own transaction; the dismiss button hides the fragment and then
 * finishes the hosting activity.
 */
package com.telrelor.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrelor.framework.App;
import com.telrelor.framework.R;

public class PromotionFragment extends Fragment {
    View view;
    private ImageButton getItFree;
    private ImageButton otherApp;
    private ImageButton notNow;
    private ImageView promoContent;
    Promo promo;

    private final String OTHER_APPS_URL = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    /**
     * Empty until setPromoContent picks a promo whose URL is not flagged in preferences; it keeps
     * its earlier value when the picked promo is flagged.
     */
    private String PROMO_URL = "";
    /**
     * Rotation pool; setPromoContent indexes it by launch count modulo its length, so the order
     * here is the order of display across launches.
     */
    private Promo[] appSources = new Promo[]{new Promo(R.drawable.animals_memory_game_splash, "https://play.google.com/store/apps/details?id=com.example.animalsmemorygamelite"),
            new Promo(R.drawable.kids_fun_memory_game_splash, "https://play.google.com/store/apps/details?id=com.example.funmemorygamelite"),
            new Promo(R.drawable.kids_memory_game_plus_splash, "https://play.google.com/store/apps/details?id=com.example.memorygamelite"),
            new Promo(R.drawable.preschool_memory_game_splash, "https://play.google.com/store/apps/details?id=com.example.preschoolmemorygameplite")};

    private Handler handler;
    private Runnable notNowRunnable;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promo, container, false);
        getItFree = (ImageButton) view.findViewById(R.id.getItFreeButton);
        otherApp = (ImageButton) view.findViewById(R.id.otherApps);
        notNow = (ImageButton) view.findViewById(R.id.notNow);
        promoContent = (ImageView) view.findViewById(R.id.promoBg);
        root = (RelativeLayout) view.findViewById(R.id.root);

        // The same preferences file that setPromoContent reads, named after the app package.
        prefs = view.getContext().getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        setListeners();
        return view;
    }

    private void setListeners() {
        //listeners
        View.OnClickListener getItFreeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever URL setPromoContent stored last.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PROMO_URL)));
            }
        };
        getItFree.setOnClickListener(getItFreeListener);

        View.OnClickListener otherAppListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OTHER_APPS_URL)));
            }
        };
        otherApp.setOnClickListener(otherAppListener);

        View.OnClickListener notNowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the fragment, then closes the whole hosting activity, not just the
                // promotion.
                hide();
                getActivity().finish();
            }
        };
        notNow.setOnClickListener(notNowListener);

        // swallows clicks so they don't reach views underneath
        View.OnClickListener rootListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        root.setOnClickListener(rootListener);
    }

    private FragmentTransaction ft;
    private RelativeLayout root;

    /**
     * Picks the promo for this launch and reports whether to show it. With launch_count 5 and four
     * sources, 5 % 4 = 1 selects the second entry. If a boolean preference keyed by that entry's
     * URL is true, the image and PROMO_URL are left alone and false is returned; otherwise both
     * are set and true is returned. Returns false when the pool is empty.
     */
    public boolean setPromoContent() {

        boolean result = false;
        SharedPreferences prefs = getActivity().getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE);
        // A missing count defaults to 0, which picks the first entry.
        long launch_count = prefs.getLong("launch_count", 0);
        if (appSources.length > 0) {
            promo = appSources[(int) (launch_count % appSources.length)];
            boolean isSelected = prefs.getBoolean(promo.getUrl(), false);
            if (!isSelected) {
                promoContent.setImageResource(promo.getImg());
                PROMO_URL = promo.getUrl();
            }
            result = !(isSelected);
        }
        return result;
    }


    public void show() {
        // Starts a new transaction on each call; getFragmentManager needs the fragment to be
        // attached.
        ft = getFragmentManager().beginTransaction();
        ft.show(this);
        ft.commit();
    }

    public void hide() {
        ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commit();
    }

    /**
     * Pairs a drawable resource id with the store URL it advertises; that URL is also the
     * preference key checked for this promo.
     */
    class Promo {
        int img;
        String url;

        public Promo(int img, String url) {
            this.img = img;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public int getImg() {
            return img;
        }
    }
}
