package com.garvafen.widget.actionbar;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.garvafen.activity.HomeActivity;

/**
 * The toggle of Home's menu: a click opens or closes the drawer, and Home hears when the drawer
 * opens or closes (a menu choice only takes effect once it is closed).
 */
public class DrawerToggleWithArrow extends CustomArrow {

    public DrawerToggleWithArrow(Context context) {
        super(context);
    }

    public DrawerToggleWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final HomeActivity home) {
        final DrawerLayout drawer = home.getDrawerLayout();
        setText("\u2630");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                home.onDrawerOpen();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                home.onDrawerClose();
            }
        });
    }
}
