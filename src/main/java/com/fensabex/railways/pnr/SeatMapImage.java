/*
 * Shows one seat-map drawable, chosen by the launching intent's "itempos" string extra, as the
 * whole screen inside a zoomable view.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;

import mobi.almenex.livetrainlocation.tool.R;

public class SeatMapImage extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                
		Zoom img = new Zoom(this);
		// The extra must hold a decimal integer; if it is absent or non-numeric, parseInt throws
		// NumberFormatException and the activity fails to start.
		int pos = Integer.parseInt(getIntent().getStringExtra("itempos"));
		 if (pos == 0) {
		
			 img.setImageResource(R.drawable.a1_1);
		} else if (pos == 1) {
		
			img.setImageResource(R.drawable.a1_2);
		} else if (pos == 2) {
		

			img.setImageResource(R.drawable.ac_2tier);
		} else if (pos == 3) {

			img.setImageResource(R.drawable.a2_2);
		}

		
		else if (pos ==4 ) {
			
			img.setImageResource(R.drawable.ac_3tier);
			} else if (pos == 5) {

			img.setImageResource(R.drawable.sleeper);
		}
		
		
		else if (pos ==6 ) {
			
			img.setImageResource(R.drawable.second_seating);
			} else {
			// Any position outside 0 to 6, including negative values, falls back to this image.
			img.setImageResource(R.drawable.s2_jsht);
			
		}
		img.setMaxZoom(4f);
		setContentView(img);

	}
}
