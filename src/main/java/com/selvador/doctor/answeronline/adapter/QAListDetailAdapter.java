/*
 * Binds a question-and-answer thread into a RecyclerView list, one row per QuestionDetailInfo.
 * User type "m" fills the asker half of the shared row layout and "d" fills the reply half, hiding
 * the other half. The caller supplies the entries through setList and the two avatar URLs through
 * their setters, and onBindViewHolder reads all three at bind time. Binding decides which of the
 * text, the audio bubble and up to three image slots are visible, and sizes audio bubbles from the
 * clip length and the screen width measured in the constructor. Each ViewHolder keeps its bound
 * entry so its click handler can open a tapped image in ShowImageActivity, start or stop audio
 * through AudioDownLoadService and MediaManager, or pass the asker's id to the hosting
 * BaseActivity when an avatar is tapped.
 */
package com.selvador.doctor.answeronline.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalor.common.utils.BitmapHelp;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.activity.AnswerDetailListActivity;
import com.selvador.doctor.answeronline.activity.ShowImageActivity;
import com.selvador.doctor.answeronline.util.AudioDownLoadService;
import com.selvador.doctor.answeronline.util.MediaManager;
import com.selvador.doctor.answeronline.vo.Content;
import com.selvador.doctor.answeronline.vo.QuestionDetailInfo;
import com.selvador.doctor.common.view.BaseActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 问答详情
 */
public class QAListDetailAdapter extends UltimateViewAdapter<QAListDetailAdapter.ViewHolder> {
	/**
	 * Reads the shared CommonConstants counter and increments it once at class initialization, so
	 * this value differs from other constants drawn from the same counter.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;

	private List<QuestionDetailInfo> list;
	/**
	 * Overwritten on each audio bind and each audio tap; during binding it serves only to read the
	 * clip length for the bubble width.
	 */
	private AudioDownLoadService audioDownLoadService;
	/**
	 * Shared by all rows: each asker bind overwrites it, so an avatar tap sends the id from the
	 * asker row bound most recently.
	 */
	private String userId;
	private String patientAvatar;
	private String doctorAvatar;
	private AnimationDrawable animation;
	/**
	 * Audio bubble widths in pixels, set once from the screen width in the constructor; a
	 * different width needs a new adapter.
	 */
	private int mMaxItemWidth;
	private int mMinItemWidth;
	private Context context;

	public QAListDetailAdapter(Context context) {
		this.context = context;
		WindowManager wm= (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		//获取屏幕宽度  
		DisplayMetrics outMetrics = new DisplayMetrics(); 
		wm.getDefaultDisplay().getMetrics(outMetrics); 
		//设置显示组件最大显示区域
		mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f); 
		mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f); 
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		// attachToRoot is false because the RecyclerView adds the row itself; the parent is still
		// passed so the layout's own params apply.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_question_detail, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public ViewHolder newFooterHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public ViewHolder newHeaderHolder(View view) {
		return new ViewHolder(view);
	}
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}

	@Override
	public int getAdapterItemCount() {
		// Zero while setList has not been called, so the adapter can be attached before any data
		// arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it follows the row's place in the list rather than its
		// entry.
		return position;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// holder.detailInfo is replaced on each bind so that a recycled holder's clicks act on the
		// entry now shown.
		QuestionDetailInfo detailinfo = list.get(position);
		holder.detailInfo = detailinfo;
		// Only "m" and "d" are handled; any other type leaves the holder's visibility as the
		// previous bind left it.
		if ("m".equals(detailinfo.getUserType())) {//提问
			holder.doctorView.setVisibility(View.GONE); 
			if(detailinfo.getContent() !=null){
				// A non-null content list is expected to hold at least one item, since its first
				// item decides where the images start; if that item is of another type,
				// firstImageIndex keeps its earlier value.
				if("text".equals(detailinfo.getContent().get(0).getType()) || "audio".equals(detailinfo.getContent().get(0).getType())){
					holder.firstImageIndex = 1;
				}else if("image".equals(detailinfo.getContent().get(0).getType())){
					holder.firstImageIndex = 0;
				}
				int imageCount = 0;
				// Shows only the first text or audio item and stops there; each other item met
				// before it hides the bubble, so content with no text or audio leaves the bubble
				// hidden.
				for (Content content : detailinfo.getContent()) {
					if(content.getType().equals("text")){//文本
						holder.userView.setVisibility(View.VISIBLE); 
						holder.textViewUserContent.setVisibility(View.VISIBLE);
						holder.textViewUserContent.setText(content.getText());
						holder.viewUserAdudio.setVisibility(View.GONE);
						holder.textViewUserAudioTime.setVisibility(View.INVISIBLE);
						ViewGroup.LayoutParams layoutParams = holder.linearUserAudio.getLayoutParams();
						// Resets any width that an earlier audio bind set on this recycled holder.
						layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						break;
					}else if(content.getType().equals("audio")){//音频
						holder.userView.setVisibility(View.VISIBLE); 
						holder.textViewUserContent.setVisibility(View.GONE);
						holder.viewUserAdudio.setVisibility(View.VISIBLE);
						holder.textViewUserAudioTime.setVisibility(View.VISIBLE);
						audioDownLoadService = new AudioDownLoadService(context,
								content.getFile(),false,animation);
						ViewGroup.LayoutParams layoutParams = holder.linearUserAudio.getLayoutParams();
						// A length of 0 or below, or of 15 or more, falls through to the fixed
						// width.
						if(audioDownLoadService.getTime()>0 && audioDownLoadService.getTime()<15){
							holder.textViewUserAudioTime.setVisibility(View.VISIBLE);
							holder.textViewUserAudioTime.setText(audioDownLoadService.getTime()+"\"");
							// Example with the 1080-pixel screen and a 5-second clip: 162 + 12.6 *
							// (5 + 3) = 262.8, truncated to 262.
							layoutParams.width = (int) (mMinItemWidth+(mMaxItemWidth/60f)*(audioDownLoadService.getTime()+3));
						}else{
							holder.textViewUserAudioTime.setVisibility(View.INVISIBLE);
							// On the same screen: 162 + 12.6 * 15 = 351, which is also the width
							// of a 12-second clip.
							layoutParams.width = (int) (mMinItemWidth+(mMaxItemWidth/60f)*15);
						}
						break;
					}else{
						holder.userView.setVisibility(View.GONE); 
					} 
				}
				// Counts images in list order. The nth image, for n up to 3, reveals slots 1 to n
				// and loads its file into slot n, so images past the third are counted but never
				// shown.
				for (Content content : detailinfo.getContent()) {
					if(content.getType().equals("image")){
						imageCount+=1;
						if(imageCount==1){
							holder.userImageView1.setVisibility(View.VISIBLE); 
							holder.userImageView2.setVisibility(View.GONE); 
							holder.userImageView3.setVisibility(View.GONE); 
							BitmapHelp.getBitmapUtils(context).display(holder.imageViewUser1, content.getFile());
						}else if(imageCount==2){
							holder.userImageView1.setVisibility(View.VISIBLE); 
							holder.userImageView2.setVisibility(View.VISIBLE); 
							holder.userImageView3.setVisibility(View.GONE); 
							BitmapHelp.getBitmapUtils(context).display(holder.imageViewUser2, content.getFile());
						}else if(imageCount==3){
							holder.userImageView1.setVisibility(View.VISIBLE); 
							holder.userImageView2.setVisibility(View.VISIBLE); 
							holder.userImageView3.setVisibility(View.VISIBLE); 
							BitmapHelp.getBitmapUtils(context).display(holder.imageViewUser3, content.getFile());
						}else if(imageCount>3){
							holder.userImageView1.setVisibility(View.VISIBLE); 
							holder.userImageView2.setVisibility(View.VISIBLE); 
							holder.userImageView3.setVisibility(View.VISIBLE); 
						}
					}
				}
				// Hides all three slots when no image was found, undoing whatever a recycled
				// holder showed.
				if(imageCount==0){
					holder.userImageView1.setVisibility(View.GONE); 
					holder.userImageView2.setVisibility(View.GONE); 
					holder.userImageView3.setVisibility(View.GONE); 
				}
			}else{
				holder.userView.setVisibility(View.GONE);
				holder.userImageView1.setVisibility(View.GONE);
				holder.userImageView2.setVisibility(View.GONE);
				holder.userImageView3.setVisibility(View.GONE);
			}
			// Taken from every asker row as it binds; see the userId field.
			userId = detailinfo.getUserId();
			// When the avatar URL is empty, the four head views keep whatever a previous bind
			// loaded.
			if(!Utils.isEmpty(patientAvatar)){
				BitmapHelp.getBitmapUtils(context).display(holder.imageViewUserHead, patientAvatar);
				BitmapHelp.getBitmapUtils(context).display(holder.imageViewUserHead1, patientAvatar);
				BitmapHelp.getBitmapUtils(context).display(holder.imageViewUserHead2, patientAvatar);
				BitmapHelp.getBitmapUtils(context).display(holder.imageViewUserHead3, patientAvatar);
			}
		} else if ("d".equals(detailinfo.getUserType())) {//答复
			holder.userView.setVisibility(View.GONE); 
			holder.userImageView1.setVisibility(View.GONE); 
			holder.userImageView2.setVisibility(View.GONE); 
			holder.userImageView3.setVisibility(View.GONE); 
			holder.doctorView.setVisibility(View.VISIBLE); 
			if(detailinfo.getContent() != null){
				// Every item overwrites the same reply views without breaking, so the last text,
				// audio or image item is the one left visible; with [text, image] only the image
				// shows.
				for (Content content : detailinfo.getContent()) {
					if(content.getType().equals("text")){
						holder.textViewDoctorContent.setVisibility(View.VISIBLE); 
						holder.imageViewDoctor.setVisibility(View.GONE); 
						holder.viewDoctorAdudio.setVisibility(View.GONE);
						holder.textViewDoctorAudioTime.setVisibility(View.INVISIBLE);
						holder.textViewDoctorContent.setText(content.getText());
						ViewGroup.LayoutParams layoutParams = holder.linearDoctorAudio.getLayoutParams();
						layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					}else if(content.getType().equals("audio")){
						holder.textViewDoctorContent.setVisibility(View.GONE); 
						holder.imageViewDoctor.setVisibility(View.GONE); 
						holder.viewDoctorAdudio.setVisibility(View.VISIBLE);
						holder.textViewDoctorAudioTime.setVisibility(View.VISIBLE);
						audioDownLoadService = new AudioDownLoadService(context,
								content.getFile(),false,animation);
						ViewGroup.LayoutParams layoutParams = holder.linearDoctorAudio.getLayoutParams();
						if(audioDownLoadService.getTime()>0 && audioDownLoadService.getTime()<15){
							holder.textViewDoctorAudioTime.setVisibility(View.VISIBLE);
							holder.textViewDoctorAudioTime.setText(audioDownLoadService.getTime()+"\"");
							layoutParams.width = (int) (mMinItemWidth+(mMaxItemWidth/60f)*(audioDownLoadService.getTime()+3));
						}else{
							holder.textViewDoctorAudioTime.setVisibility(View.INVISIBLE);
							layoutParams.width = (int) (mMinItemWidth+(mMaxItemWidth/60f)*15);
						}
					}else if(content.getType().equals("image")){
						holder.textViewDoctorContent.setVisibility(View.GONE); 
						holder.imageViewDoctor.setVisibility(View.VISIBLE); 
						holder.viewDoctorAdudio.setVisibility(View.GONE);
						holder.textViewDoctorAudioTime.setVisibility(View.INVISIBLE);
						BitmapHelp.getBitmapUtils(context).display(holder.imageViewDoctor, content.getFile());
					}
				}
			}else{
				// With no content, the whole reply half is hidden.
				holder.doctorView.setVisibility(View.GONE); 
			}
			if(!Utils.isEmpty(doctorAvatar)){
				BitmapHelp.getBitmapUtils(context).display(holder.imageViewDoctorHead, doctorAvatar);
			}
		}
	}

  /**
   * Pauses whatever MediaManager is playing; the adapter does not call this itself.
   */
  protected void onPause() {
      MediaManager.pause();
  }

	public static int getImageMaxEdge() {
	    return 0;
	}

	/**
	 * Example: with ScreenUtil.screenWidth at 1080, 76 / 320 * 1080 = 256.5, truncated to 256.
	 */
	public static int getImageMinEdge() {
		return (int) (76.0 / 320 * ScreenUtil.screenWidth);
	}

	/**
	 * Holds the view references for one row and, as the listener for all of its clickable views,
	 * routes each tap by comparing the clicked view with its fields.
	 */
	class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener{
		RelativeLayout userImageView1,userImageView2,userImageView3;
		RelativeLayout userView, doctorView;
		TextView textViewDoctorContent, textViewUserContent;
		MsgThumbImageView imageViewUser1;
		ImageView  imageViewUser2, imageViewUser3, imageViewDoctor;
		View viewUserAdudio,viewDoctorAdudio;
		HeadImageView imageViewDoctorHead;
		HeadImageView imageViewUserHead, imageViewUserHead1, imageViewUserHead2, imageViewUserHead3;
		TextView textViewUserAudioTime,textViewDoctorAudioTime;
		LinearLayout linearUserAudio,linearDoctorAudio;
		QuestionDetailInfo detailInfo;
		/**
		 * Index in this row's asker content list where the images begin: 1 when the first item is
		 * text or audio, 0 when it is an image. Set during binding and read by onClick for
		 * imageViewUser1 to imageViewUser3.
		 */
		int firstImageIndex = 0;
		/**
		 * Header and footer holders use this same constructor, so every id looked up here is
		 * expected in the view passed in.
		 */
		public ViewHolder(View view) {
			super(view);
			userView = (RelativeLayout) view.findViewById(R.id.relativeUserQA);
			userImageView1 = (RelativeLayout) view.findViewById(R.id.relativeUserQA1);
			userImageView2 = (RelativeLayout) view.findViewById(R.id.relativeUserQA2);
			userImageView3 = (RelativeLayout) view.findViewById(R.id.relativeUserQA3);
			doctorView = (RelativeLayout) view.findViewById(R.id.relativeDoctorReply);
			textViewDoctorContent = (TextView) view.findViewById(R.id.textViewDoctorContent);
			textViewUserContent = (TextView) view.findViewById(R.id.textViewUserContent);
			imageViewDoctor = (ImageView) view.findViewById(R.id.imageViewDetailDoctor);
			viewDoctorAdudio = view.findViewById(R.id.viewDoctorAudio);
			imageViewUser1 = (MsgThumbImageView) view.findViewById(R.id.imageViewDetailUser1);
			imageViewUser2 = (ImageView) view.findViewById(R.id.imageViewDetailUser2);
			imageViewUser3 = (ImageView) view.findViewById(R.id.imageViewDetailUser3);
			viewUserAdudio = view.findViewById(R.id.viewUserAdudio);
			imageViewDoctorHead = (HeadImageView) view.findViewById(R.id.imageViewDoctorHead);
			imageViewUserHead = (HeadImageView) view.findViewById(R.id.imageViewUserIcon);
			imageViewUserHead1 = (HeadImageView) view.findViewById(R.id.imageViewUserIcon1);
			imageViewUserHead2 = (HeadImageView) view.findViewById(R.id.imageViewUserIcon2);
			imageViewUserHead3 = (HeadImageView) view.findViewById(R.id.imageViewUserIcon3);
			textViewUserAudioTime = (TextView) view.findViewById(R.id.textViewUserAudioTime);
			textViewDoctorAudioTime = (TextView) view.findViewById(R.id.textViewDoctorAudioTime);
			linearUserAudio = (LinearLayout) view.findViewById(R.id.linearUserAudio);
			linearDoctorAudio = (LinearLayout) view.findViewById(R.id.linearDoctorAudio);
			
			// One listener serves twelve views, and onClick tells them apart by identity.
			imageViewUserHead.setOnClickListener(this);
			imageViewUserHead1.setOnClickListener(this);
			imageViewUserHead2.setOnClickListener(this);
			imageViewUserHead3.setOnClickListener(this);
			viewDoctorAdudio.setOnClickListener(this);
			viewUserAdudio.setOnClickListener(this);
			linearUserAudio.setOnClickListener(this);
			linearDoctorAudio.setOnClickListener(this);
			imageViewDoctor.setOnClickListener(this);
			imageViewUser1.setOnClickListener(this);
			imageViewUser2.setOnClickListener(this);
			imageViewUser3.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			// Every branch casts context to BaseActivity, so the adapter must be built with such
			// an activity as its context.
			LogUtils.debug("click is ");if(context!=null){
				// Any of the four asker avatars asks the activity to handle REQ_FOR_ADD_PATINETS
				// with the shared userId.
				if(v==imageViewUserHead||v==imageViewUserHead1||v==imageViewUserHead2||v==imageViewUserHead3){
					BaseActivity act = (BaseActivity) context;
					act.runCallFunctionInHandler(AnswerDetailListActivity.REQ_FOR_ADD_PATINETS, userId);
				}else{
					// An entry with no content has nothing to open or play.
					if(detailInfo.getContent() == null){
						return;
					}
					BaseActivity act = (BaseActivity) context;
					Intent intent = new Intent(context,ShowImageActivity.class);
					if(v==imageViewUser1){
						// With a single item, the image can only sit at index 0. Example: [text,
						// image, image] gives firstImageIndex 1, so slot 1 opens index 1 and slot
						// 2 opens index 2.
						if(detailInfo.getContent().size()==1){
							firstImageIndex = 0;
						}
						if(detailInfo.getContent().get(firstImageIndex).getType().equals("image")){
							intent.putExtra("imageUrl", detailInfo.getContent().get(firstImageIndex).getFile());
							act.startActivity(intent);
						}
					}else if(v==imageViewDoctor){
						// A reply image opens only when it is the reply's last item, the one the
						// bind shows.
						int last = detailInfo.getContent().size() - 1;
						if(detailInfo.getContent().get(last).getType().equals("image")){
							intent.putExtra("imageUrl", detailInfo.getContent().get(last).getFile());
							act.startActivity(intent);
						}
					}else if(v==imageViewUser2){
						// Slots 2 and 3 open the items one and two places after firstImageIndex;
						// the type check ignores the tap when that item is not an image.
						if(detailInfo.getContent().get(firstImageIndex+1).getType().equals("image")){
							intent.putExtra("imageUrl", detailInfo.getContent().get(firstImageIndex+1).getFile());
							act.startActivity(intent);
						}
					}else if(v==imageViewUser3){
						if(detailInfo.getContent().get(firstImageIndex+2).getType().equals("image")){
							intent.putExtra("imageUrl", detailInfo.getContent().get(firstImageIndex+2).getFile());
							act.startActivity(intent);
						}
					}else if(v==linearDoctorAudio||v==viewDoctorAdudio){
						// Like the reply image, reply audio plays only when it is the last item,
						// matching the bubble the bind left visible.
						int last = detailInfo.getContent().size() - 1;
						if(detailInfo.getContent().get(last).getType().equals("audio")){
							// The bubble's background is set to the animation list, and that
							// drawable goes to AudioDownLoadService with the flag true, where
							// binding passes false.
							viewDoctorAdudio.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
							AnimationDrawable animationDrawable = (AnimationDrawable) viewDoctorAdudio.getBackground();
							audioDownLoadService = new AudioDownLoadService(context,detailInfo.getContent().get(last).getFile(),true, animationDrawable);
							// A running animation means this tap stops playback: the animation
							// stops and MediaManager pauses; otherwise the animation starts.
							if(animationDrawable.isRunning()){
								animationDrawable.stop();
								MediaManager.pause();
							}else{
								animationDrawable.start();
							}
						}
					}else if(v==linearUserAudio||v==viewUserAdudio){
						// Asker audio is taken from item 0 only; an audio item elsewhere in the
						// list does not play on a tap.
						if(detailInfo.getContent().get(0).getType().equals("audio")){
							viewUserAdudio.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
							AnimationDrawable animationDrawable = (AnimationDrawable) viewUserAdudio.getBackground();
							audioDownLoadService = new AudioDownLoadService(context,detailInfo.getContent().get(0).getFile(),true, animationDrawable);
							if(animationDrawable.isRunning()){
								viewUserAdudio.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
								animationDrawable.stop();
								MediaManager.pause();
							}else{
								animationDrawable.start();
							}
						}
					}
				}
			}
		}
	}

	public List<QuestionDetailInfo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list redraws after the caller notifies the adapter.
	 */
	public void setList(List<QuestionDetailInfo> list) {
		this.list = list;
	}

	public String getPatientAvatar() {
		return patientAvatar;
	}

	/**
	 * Read at bind time, so a new URL shows only on rows bound after the change.
	 */
	public void setPatientAvatar(String patientAvatar) {
		this.patientAvatar = patientAvatar;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

}
