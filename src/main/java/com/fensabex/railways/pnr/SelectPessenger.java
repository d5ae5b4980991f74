package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.Button;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/**
 * Lists saved passengers from SharedPreferences and lets the user tick the ones to book for. The
 * ticked entries are passed on to BookTicketResult.
 */
public class SelectPessenger extends BaseActivity{
	SharedPreferences preferences;
	ListData adapter;
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_select_pessenger);
	     Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	     setSupportActionBar(toolbar);
	     ActionBar actionbar = getSupportActionBar();
	     actionbar.setDisplayHomeAsUpEnabled(true);
		 actionbar.setDisplayShowTitleEnabled(true);
		 getSupportActionBar().setTitle(getResources().getString(R.string.book_ticket));
		 
		 preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		 ListView list=(ListView) findViewById(R.id.list);
         
		 try{
	         
        	 List<ArrayList<String>> passenger=new ArrayList<ArrayList<String>>();
    	     // passenger_count is only an upper bound. Deleted slots leave gaps, which the
    	     // contains() check skips.
    	     int count=preferences.getInt("passenger_count",0);
    	    	    	     
    	     for(int i=1; i<=count ;i++){
    	     			if (preferences.contains("passenger"+i)) passenger.add((ArrayList<String>) deserialize((preferences.getString("passenger"+i,""))));
    	     } 	    	     
    	     adapter=new ListData(SelectPessenger.this,passenger);
             list.setAdapter(adapter);
		 }catch (Exception e) {}
		 
		 Button submit = (Button) findViewById(R.id.submit);
	        submit.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	 
	            	 // Booking starts only when at least one passenger is ticked.
	            	 if(adapter.getselected().size()!=0){
	            	 	 Intent intent=new Intent(SelectPessenger.this,BookTicketResult.class);
		                 Bundle bundle = new Bundle();
		                 // This passes the adapter's own selection list under the key "pessenger",
		                 // and the receiving screen must read that same key.
		                 bundle.putSerializable("pessenger", adapter.getselected());
		                 intent.putExtra("BUNDLE", bundle);
		                 // The password extra is forwarded unchanged from the intent that opened
		                 // this screen.
		                 intent.putExtra("password", getIntent().getStringExtra("password"));
		                 startActivity(intent);
	            	 }
	                
	            }
	        });
	     
	     
	 }
	 
	 /**
	  * Returns null for an empty string and for any decode or read failure, because every
	  * exception is swallowed.
	  */
	 public static Object deserialize(String str) {
	    
	        if (str == null || str.length() == 0) return null;

	        Object retObj =null;
	        try {
	            ObjectInputStream objStream = new ObjectInputStream(
	                    new ByteArrayInputStream(decodeBytes(str)));
	            retObj = objStream.readObject();
	        } catch (Exception e) { }
	        return retObj;
	 }
	 
	/**
	 * Each byte is written as two characters, high nibble first, each counted from 'a'. For
	 * example, "bc" gives (1 << 4) + 2 = 18. An odd-length string makes charAt(i+1) throw.
	 */
	public static byte[] decodeBytes(String str) {

		byte[] bytes = new byte[str.length() / 2];

		for (int i = 0; i < str.length(); i+=2) {
	            char c = str.charAt(i);
	            bytes[i/2] = (byte) ((c - 'a') << 4);
	            c = str.charAt(i+1);
	            bytes[i/2] += (c - 'a');
	    }
	    return bytes;
	    
	}
	 @Override
 	protected void onResume() {
 		super.onResume();
 		try{
	        
       	 List<ArrayList<String>> passenger=new ArrayList<ArrayList<String>>();
   	     int count=preferences.getInt("passenger_count",0);
   	    	    	     
   	     for(int i=1; i<=count ;i++){
   	     			if (preferences.contains("passenger"+i)) passenger.add((ArrayList<String>) deserialize((preferences.getString("passenger"+i,""))));
   	     } 	
   	     // The selection is kept across the reload. Matching uses ArrayList.equals, so an entry
   	     // with identical fields stays ticked.
   	     adapter.datachanged(passenger);
            
		 }catch (Exception e) {}
 	}
   
    public class ListData extends BaseAdapter {
   	 Context context;
   	 List<ArrayList<String>> passengers=new ArrayList<ArrayList<String>>();
   	 ArrayList<ArrayList<String>> selected= new ArrayList<ArrayList<String>>(); 
   	 SharedPreferences preferences;
   	 LayoutInflater inflater;
   	 
   	 /**
   	  * The entries are copied into the adapter's own list, so later changes to the caller's list
   	  * don't reach it.
   	  */
   	 public ListData(Context context,List<ArrayList<String>> passengerList) {
			try {
				passengers.addAll(passengerList);
				this.context = context;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				preferences = this.context.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   	 public void datachanged(List<ArrayList<String>> passengerList) {
			 // Empties the list in place before the new entries are added.
			 passengers.removeAll(passengers);
			 passengers.addAll(passengerList);
			 notifyDataSetChanged();
		 }

		
		 public int getCount() {
			 return passengers.size();
		 }
			
		 public Object getItem(int position) {
				// This returns the position, not the passenger entry.
				return position;
		}
			
		 public long getItemId(int position) {
				return position;
		}
		 public View getView(final int i, View view, ViewGroup parent) {
				
				if (view == null) {
					try {
						view = inflater.inflate(R.layout.select_pessenger_rowitem, null);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				TextView Name= (TextView) view.findViewById(R.id.name);
				TextView Age=(TextView) view.findViewById(R.id.age);
				TextView Gender=(TextView) view.findViewById(R.id.gender);
				ImageView cross=(ImageView) view.findViewById(R.id.cross);
				AppCompatCheckBox chk=(AppCompatCheckBox) view.findViewById(R.id.chk);
				// The old listener is detached first because recycled rows keep theirs. Otherwise
				// setChecked would add or remove another row's passenger.
				chk.setOnCheckedChangeListener(null);
				// Ticking is decided by content equality, so two passengers with the same fields
				// show the same state.
				chk.setChecked(selected.contains(passengers.get(i)));
				
				chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							selected.add(passengers.get(i));
						}
						else{
							selected.remove(passengers.get(i));
						}
					}
				});
				cross.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("ResourceType")
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder alertDialogBuilder;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// The Material alert theme is applied only where the platform provides
							// it.
							alertDialogBuilder = new AlertDialog.Builder(SelectPessenger.this, android.R.style.Theme_Material_Dialog_Alert);
						} else {
				           alertDialogBuilder = new AlertDialog.Builder(SelectPessenger.this);
				        }
						
						alertDialogBuilder.setTitle(getResources().getString(R.string.delete_passenger));
						alertDialogBuilder.setMessage(getResources().getString(R.string.msg_delete_passenger));
						alertDialogBuilder.setPositiveButton(android.R.string.yes,
		                        new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,int which) {
		                            	// The stored key is built from field 0 of the entry, so
		                            	// field 0 must match the number used in the "passenger"
		                            	// key.
		                            	preferences.edit().remove("passenger"+passengers.get(i).get(0)).commit();
		                            	// remove(i) returns the removed entry, which is also
		                            	// dropped from the selection so a deleted passenger cannot
		                            	// be submitted.
		                            	selected.remove(passengers.remove(i));
		                            	notifyDataSetChanged();
		                            	dialog.dismiss();
		                            	
		                            }
		                        });
						alertDialogBuilder.setNegativeButton(android.R.string.no,
		                           new DialogInterface.OnClickListener() {

		                               public void onClick(DialogInterface dialog, int which) {
		                            	   dialog.dismiss();
		                               }
		                       });
						alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
						alertDialogBuilder.show();
					}
				});
				Name.setText(passengers.get(i).get(1));
				Age.setText(passengers.get(i).get(2));
				Gender.setText(passengers.get(i).get(3));
								
				return view;
		 }
		 public ArrayList<ArrayList<String>> getselected(){
			 return selected;
		 }
   }


	public void submit(View v) {
		// Opens the add screen. The list refreshes in onResume when the user returns.
		startActivity(new Intent(this, AddPessanger.class));
	}
	
	

}
