/*
 * Shows news entries in a list, where each entry is a HashMap holding title, description, pubDate
 * and image. getView fills a row and hides the description when it is empty or the NEWS_TITLE_ONLY
 * preference is set. When no image is cached it starts an ImageLoadTask. The task downloads the
 * image off the UI thread, then scales it to 60 or 80 dp tall. It stores the result in the shared
 * imageCache under "pos" plus the position, and sets the image only if the view is still tagged
 * with that position.
 */
package app.quotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelin.calculator.R;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends ArrayAdapter {
		/**
		 * Maps "pos"+position to a Bitmap. A null value counts as a miss, so getView starts
		 * another download for that position.
		 */
		private HashMap imageCache;
		private Context context;
		private boolean largeScreen = false;
		private List items;
		private int layoutResId;
		private LayoutInflater inflater;
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public NewsAdapter(Context context, int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			layoutResId = textViewResourceId;
			inflater = LayoutInflater.from(context);
			this.context=context;
			imageCache = new HashMap();
			// True for LARGE or XLARGE screen size classes, which raises the image height from 60
			// to 80 dp.
			largeScreen = (context.getResources().getConfiguration().screenLayout 
					& Configuration.SCREENLAYOUT_SIZE_MASK) 
					== Configuration.SCREENLAYOUT_SIZE_LARGE
					|| (context.getResources().getConfiguration().screenLayout 
							& Configuration.SCREENLAYOUT_SIZE_MASK) 
							== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}
		
		 
	
		 @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HashMap item = (HashMap) this.items.get(position);
				if (convertView == null) {
				    // Inflate the view since it does not exist.
				    convertView = inflater.inflate(layoutResId, null);
				}
				if (item != null) {
					  // Box title 
				    ImageView imageView = convertView.findViewById(R.id.newsImage);
				    TextView title = convertView.findViewById(R.id.newsTitle);
				    TextView content = convertView.findViewById(R.id.newsContent);
				    TextView pubDate = convertView.findViewById(R.id.pubDate);
				    // A whitespace-only description counts as empty. Its text is cleared so a
				    // recycled row cannot show an earlier entry's description.
				    if (item.get("description") ==null || "".equals(((String)item.get("description")).trim())) {
				    	content.setVisibility(View.GONE);
				    	content.setText("");
				    } else {
				    	content.setText((String)item.get("description"));
				    }
				    title.setText((CharSequence)item.get("title"));				     
				    pubDate.setText((CharSequence)item.get("pubDate"));
				    
				    
				    SharedPreferences prefs = context.getSharedPreferences("FINANCIAL_CALCULATORS",
							Context.MODE_PRIVATE);
					// This check runs after the description check: content shows only when the
					// preference is off and the entry has a description.
					if (prefs.getBoolean("NEWS_TITLE_ONLY", false) || content.length() == 0) {
				    	content.setVisibility(View.GONE);
				    } else {
				    	content.setVisibility(View.VISIBLE);
				    }
				    // Bitmaps are cached by position, not by URL. On a miss, a download starts and
				    // the image is cleared until it finishes. The tag marks the position the view
				    // now shows, so a download for an earlier position does not set its image.
				    imageView.setTag(position);
				    Bitmap bmp = (Bitmap) imageCache.get("pos"+position);
				    if ( bmp == null ) {
							if ( item.get("image") != null  && !"".equals(item.get("image"))) {
								new ImageLoadTask(position,imageView,(String)item.get("image")).execute(context);
							}
						}
					// This runs even when bmp is null, which clears a recycled row's old image
					// until its download finishes.
					imageView.setImageBitmap(bmp);
				}
				return convertView;
			}
		 
		 
			/**
			 * The constructor sets the fields. doInBackground writes bitmap, and onPostExecute
			 * reads it on the UI thread.
			 */
			protected class ImageLoadTask extends AsyncTask<Context, Integer, String> {
				Bitmap bitmap;
				String url;
				ImageView imageView;
				int position;
				ImageLoadTask(int position,ImageView imageView,String url) {
					this.position = position; 
					this.url = url;
					this.imageView = imageView;
				}
			    @Override
			    protected String doInBackground(Context... params) {
			    	    // Protocol-relative URLs get an "http:" scheme so they can be loaded.
			    	    if (url.startsWith("//")) {
		                	   url="http:"+url;
		                   }
						   bitmap = StockDataUtils.loadBitmap(url);
				           return "";
			    }
	
			    @Override
			    protected void onPostExecute(String result) {
			        super.onPostExecute(result);
			        
			        try {
			        	boolean current = Integer.valueOf(position).equals(imageView.getTag());
			        	if (bitmap != null ) {
			        		// Images under 25 px on either side are dropped, and the view, if it
			        		// still shows this position, is cleared.
			        		if (bitmap.getWidth() < 25 || bitmap.getHeight() <25 ) {
			        			bitmap = null;
			        		} else {
				        		int size = 60;
				        		if(NewsAdapter.this.largeScreen) {
				        			size=80;
				        		}
				        		// Scale targets size dp of height, and width is scaled by the same
				        		// factor. For example, 60 dp at density 2 with a 240 px tall image
				        		// gives 0.5, a 120 px tall result.
				        		float scale=size*context.getResources()
				        				.getDisplayMetrics().density/bitmap.getHeight();
				        		Matrix matrix = new Matrix();
				        		matrix.postScale(scale,scale);
				        		if (current) imageView.setImageMatrix(matrix);
					        	bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				        		bitmap.getHeight(), matrix, true);
			        		}
			        	}
			        	
				        // The result is cached even when the view has moved on, so a later getView
				        // for this position finds it.
				        getImageCache().put("pos"+position,bitmap);
				        if (current) imageView.setImageBitmap(bitmap);
				        
			        } catch (Exception e) {
		        		// If an exception occurs, the result is neither cached nor shown.
		        		e.printStackTrace();
		        	}
			    }
			}
			private HashMap getImageCache(){
				return imageCache;
			}
}
