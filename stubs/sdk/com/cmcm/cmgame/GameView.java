/* Stand-in for the Cheetah mini-game SDK (not served): the game list view. inflate() lists the
 * catalogue; a tap reports the click and opens GameScreenActivity. */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameView extends LinearLayout {

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflate(final Activity activity) {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (final String[] game : CmGameSdk.GAMES) {
            TextView item = new TextView(activity);
            item.setText(game[1]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CmGameSdk.clickCallback != null) {
                        CmGameSdk.clickCallback.gameClickCallback(game[1], game[0]);
                    }
                    Intent intent = new Intent(activity, GameScreenActivity.class);
                    intent.putExtra(GameScreenActivity.EXTRA_GAME_ID, game[0]);
                    intent.putExtra(GameScreenActivity.EXTRA_GAME_NAME, game[1]);
                    activity.startActivity(intent);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
