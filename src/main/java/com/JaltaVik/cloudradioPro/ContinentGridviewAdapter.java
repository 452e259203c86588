/*
 * Supplies the continent grid with eight cells, each pairing a drawable with the name at the same
 * index of the Continent string array; getView recycles rows through a ViewHolder stored as the
 * row tag.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ContinentGridviewAdapter extends BaseAdapter {
	
	ArrayList<Continent> ListContient;
	Context context;
	
	public ContinentGridviewAdapter(Context context) {
		this.context= context;
		ListContient=new ArrayList<Continent>();
		String[] ContinentName = context.getResources().getStringArray(R.array.Continent);
		// Images are matched to names by position, so the Continent array must follow this order
		// and hold at least eight entries, or the loop throws.
		int[] ContientImage={R.drawable.africa,R.drawable.europe,R.drawable.north_america,R.drawable.south_america,R.drawable.central_america,R.drawable.asia,R.drawable.australia,R.drawable.antarctica};
		for(int i=0;i<8;i++)
		{
		  
			Continent C=new Continent(ContientImage[i],ContinentName[i]);
			ListContient.add(C);
		}
		 
		
	}
	
	@Override
	public int getCount() {
		return ListContient.size();
	}

	@Override
	public Object getItem(int position) {
		return ListContient.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; the list does not change after construction.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View row=view ;
		ViewHolder holder = null;
		// Only when no recycled view is given is a row inflated and its holder tagged; recycled
		// rows reuse the tagged holder.
		if(row ==null)
		{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  row = inflater.inflate(R.layout.single_view_continent_layout, viewGroup, false);
		  holder =new ViewHolder(row);
		  row.setTag(holder);
		} else {
			holder=(ViewHolder) row.getTag();
		}

		Continent temp = ListContient.get(i);
// Any exception or OutOfMemoryError while setting the image or name is swallowed and the row is
// returned as it stands, possibly still showing a recycled cell's content.
try
{		   holder.MyContient.setImageResource(temp.ImageId);
		   holder.ContientName.setText(temp.ContinentName);
	   } catch (OutOfMemoryError | Exception ignored) {
	}

	return row;
	}


	
	/**
	 * Caches the image and name views so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		ImageView MyContient;
		TextView ContientName;
		public ViewHolder(View v){
			MyContient=(ImageView) v.findViewById(R.id.imageView1);
			ContientName=(TextView) v.findViewById(R.id.textView_contient_name);
		}
	}
}
