/*
 * Builds ffmpeg command lines for video, audio and image editing and runs them as child processes
 * from inside an Activity. onCreate asks the FFmpeg library to load its binary and stores the path
 * of the executable, files directory plus "ffmpeg", in mFfmpegInstallPath, which every builder
 * puts first in its argument list. Most public editing methods assign a fresh list to the shared
 * cmd field, append flags and file paths in ffmpeg's order (input options, inputs, output options,
 * output), then call processRunnable, which wraps cmd in a ProcessBuilder and runs it on the
 * calling thread. getDurationString, twoDigitString and difference turn whole seconds into
 * HH:MM:SS strings for -ss and -t. audio_conversion builds its list but returns it instead of
 * running it.
 */
package com.example.androidffmpeg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Extends Activity so it has a Context and a lifecycle; the editing methods are public instance
 * methods and rely on onCreate having run, because that is where mFfmpegInstallPath gets its
 * value.
 */
public class FfmpegAndroid extends Activity{

	/**
	 * Set to this in onCreate; loadFFmpeg reads this field, so it must be assigned before that
	 * call.
	 */
	Context context;
	
	/**
	 * Argument list of the command being built. Builders assign a new list here and
	 * processRunnable reads the field rather than a parameter, so filling and running it must
	 * happen within one builder call.
	 */
	private List<String> cmd;
	
	private File ffmpegFile;
	
	private String videoPath;

    /**
     * Absolute path of the ffmpeg executable and the first element of every command; null until
     * onCreate runs.
     */
    private String mFfmpegInstallPath;

	
	static File getFilesDirectory(Context c)
	{
		// Context.getFilesDir returns the app's private internal storage directory, under which
		// the ffmpeg executable path is formed.
		return c.getFilesDir();
	}

    static String getFFmpeg(Context c) {
        // Appends the platform separator and the name ffmpeg, so a files directory D gives
        // D/ffmpeg.
        return getFilesDirectory(c).getAbsolutePath() + File.separator + "ffmpeg";
    }

    /**
     * Prefixes the executable path with KEY=VALUE pairs, each followed by a space, in the map's
     * iteration order. For example, a map holding A to 1 gives "A=1 D/ffmpeg"; a null or empty map
     * gives the bare path from the one-argument overload.
     */
    static String getFFmpeg(Context c, Map<String, String> environment) {
        StringBuilder sb = new StringBuilder();
        if (environment != null) {
            for (Map.Entry<String, String> entry : environment.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(" ");
            }
        }
        sb.append(getFFmpeg(c));
        return sb.toString();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Assigned before loadFFmpeg because that method passes this field to FFmpeg.getInstance.
		context = this;
		loadFFmpeg();
        // Passing a null map skips the environment prefix, so the stored value is the plain
        // executable path.
        mFfmpegInstallPath = getFFmpeg(context,null);
	}

	/**
	 * Asks the FFmpeg library singleton to load its binary. The handler callbacks only write debug
	 * logs, each using its message as the tag with an empty message text; only
	 * FFmpegNotSupportedException, thrown by loadBinary itself, changes the UI.
	 */
	private void loadFFmpeg(){
	    FFmpeg ffmpeg = FFmpeg.getInstance(context);
		try {
			ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
				@Override
				public void onStart() {
					Log.d("ffmpeg loading started!", "");
				}

				@Override
				public void onFailure() {
					Log.d("ffmpeg loading failed! ", "");
				}

				@Override
				public void onSuccess() {
					Log.d("ffmpeg loading success!", "");
				}

				@Override
				public void onFinish() {
					Log.d("ffmpeg loading finish! ", "");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// Shown when loadBinary reports the device as unsupported; the dialog's button then
			// closes this Activity.
			displayFfmpegAlert();
		}
	}
	
	/**
	 * Builds a MaterialDialog with a title, content text and a single positive button, and shows
	 * it at once.
	 */
	private void displayFfmpegAlert(){
        new MaterialDialog.Builder(this)
				.title("Ffmpeg Failed!")
				.content("Device does not support.")
				.positiveText("Finish")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
	            @Override
	            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
	            	// FfmpegAndroid.this is needed because a bare this inside the anonymous
	            	// callback refers to the callback object, not the Activity.
	            	FfmpegAndroid.this.finish();
	            }
	          }).show();
	}
	
	/**
	 * Writes one frame of the video as an image: -f image2 selects the image muxer and -vframes 1
	 * stops after the first frame.
	 */
	public void extractImageFromVideo(Context context, String videoPath, String imagePath) {
		cmd = new LinkedList<String>();
		
		/*ffmpeg -y -i vidfile.mp4 -f image2 -vframes 1 thumb_file.jpg*/
		
		cmd.add(mFfmpegInstallPath);
		// -y lets ffmpeg overwrite an existing output file without prompting; without it a run
		// whose output exists would wait for an answer on its input.
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-vframes");
		cmd.add("1");
		cmd.add(imagePath);
		
		processRunnable(context);
	}

	/**
	 * vol is inserted unchanged into the audio filter, so "0.5" gives volume=0.5 (half amplitude)
	 * and "2" doubles it. Times are whole seconds: startVideo 65 and duration 30 give -ss 00:01:05
	 * and -t 00:00:30.
	 */
	public void volumeEditing(Context context, String audioVideo, String mixVideo, String vol, int startVideo, int duration) {
		cmd = new LinkedList<String>();


		cmd.add(mFfmpegInstallPath);
		// Placed before -i, -ss and -t bound what is read: reading starts at startVideo and lasts
		// duration seconds.
		cmd.add("-ss");
		cmd.add(getDurationString(startVideo));
		cmd.add("-t");
		cmd.add(getDurationString(duration));
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(audioVideo);
		cmd.add("-vcodec");
		cmd.add("copy");
		cmd.add("-af");
		cmd.add("volume=" + vol);
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		// -ar 44100 and -ac 2 resample the output audio to 44.1 kHz stereo, and -b:a 128k sets its
		// bitrate.
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-b:a");
		cmd.add("128k");
		// -strict -2 lets ffmpeg use encoders marked experimental for this output.
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(mixVideo);
		processRunnable(context);
	}

	/**
	 * filterCode is passed whole as the -vf filter graph. Video is re-encoded to H.264 and audio
	 * to AAC at 128k.
	 */
	public void videoConverter(Context context, String videoPath, String filterCode, String output) {
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);

        // An empty filterCode skips -vf entirely; a null filterCode throws NullPointerException at
        // length().
        if (filterCode.length() != 0)
        {
            cmd.add("-vf");
            cmd.add(filterCode);
        }

        // rotate=0 on the output video stream's metadata sets its rotation tag to zero.
        cmd.add("-metadata:s:v");
		cmd.add("rotate=0");
        cmd.add("-c:v");
        cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-c:a");
		cmd.add("aac");
		cmd.add("-ab");
		cmd.add("128k");
        cmd.add("-strict");
        cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
	}

	/**
	 * Encodes the first frame as MJPEG and writes it with the rawvideo muxer, so the output file
	 * holds the bare JPEG data without a container; -an drops audio.
	 */
	public void newfirstImage(Context context, String videoPath, String imagePath)
	{
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-vcodec");
		cmd.add("mjpeg");
		cmd.add("-vframes");
		cmd.add("1");
		cmd.add("-an");
		cmd.add("-f");
		cmd.add("rawvideo");
		cmd.add(imagePath);
		processRunnable(context);
	}

	/**
	 * -loop 1 before -i repeats the single image without end, so the -t 00:00:15 output limit is
	 * what stops the run; -pix_fmt yuv420p sets 4:2:0 chroma in the encoded video.
	 */
	public void imageToVideo(Context context, String imagePath, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-loop");
		cmd.add("1");
		cmd.add("-i");
		cmd.add(imagePath);

		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-t");
		cmd.add("00:00:15");
		cmd.add("-pix_fmt");
		cmd.add("yuv420p");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add(output);

		processRunnable(context);
	}


	/**
	 * Audio is copied and video re-encoded to H.264, with an optional -vf graph.
	 */
	public void portraitRotate(Context context, String videoPath, String filterCode, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
			// Uses "".equals, so a null filterCode does not throw at this check the way length()
			// does in the other builders.
			if(!"".equals(filterCode)) {
				cmd.add("-vf");
				cmd.add(filterCode);
			}

		cmd.add("-c:a");
		cmd.add("copy");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);

		processRunnable(context);
	}


	/**
	 * Remuxes without re-encoding: both streams are copied and only the video rotation tag is set
	 * to zero; no image input or overlay filter is involved.
	 */
	public void overlayImageOnVideo(Context context, String videoPath, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-metadata:s:v:0");
		cmd.add("rotate=0");
		cmd.add("-c:v");
		cmd.add("copy");
		cmd.add("-c:a");
		cmd.add("copy");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}

	/**
	 * Input 0 is the image and input 1 the video. The filter takes the video as the main frame and
	 * centers the image on it.
	 */
	public void overlayVideoOnImage(Context context, String imagePath, String videoPath, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(imagePath);

		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-t");
		cmd.add("00:00:15");
		cmd.add("-filter_complex");
		// main_w/2-overlay_w/2 centers horizontally: a 1280-wide video with a 200-wide image puts
		// the image at x = 640 - 100 = 540, and the same rule applies to height. format=yuv420p
		// converts the result before it is labelled [out].
		cmd.add("[1:v][0:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2,format=yuv420p[out]");

		cmd.add("-map");
		cmd.add("[out]");
		// Audio is taken only from input 1, the video.
		cmd.add("-map");
		cmd.add("1:a");

		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-b:a");
		cmd.add("128k");
		cmd.add("-strict");
		cmd.add("-2");

		// -shortest ends the output when the shortest mapped stream ends, in addition to the 15
		// second -t cap.
		cmd.add("-shortest");

		cmd.add(output);

		processRunnable(context);
	}

	/**
	 * Always scales to a square: width 300 gives scale=300:300, whatever the source aspect ratio.
	 */
	public void scalingImage(Context context, String imagePath, int width, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(imagePath);
		cmd.add("-vf");
		cmd.add("scale=" + width + ":" + width);
		cmd.add(output);

		processRunnable(context);
	}

	/**
	 * transpose=1 rotates the picture 90 degrees clockwise, swapping width and height; audio is
	 * copied and video re-encoded.
	 */
	public void transposeVideo(Context context, String videoPath, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-vf");
		cmd.add("transpose=1");
		cmd.add("-c:a");
		cmd.add("copy");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}

	public void scalingVideo(Context context, String videoPath, int width, String output) {

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		// -t after the input caps the output at 15 seconds.
		cmd.add("-t");
		cmd.add("00:00:15");
		// height follows the aspect ratio, rounded to an even number
		cmd.add("-vf");
		// ow is the output width and a the input aspect ratio. Width 500 on a 16:9 source: 500 /
		// (16/9) = 281.25, halved 140.625, trunc 140, doubled 280. libx264 with 4:2:0 chroma
		// rejects odd dimensions.
		cmd.add("scale=" + width + ":trunc(ow/a/2)*2");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-c:a");
		cmd.add("copy");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}

	/**
	 * Re-encodes to H.264 baseline profile with libfaac audio at stereo 44.1 kHz, 128k. -movflags
	 * faststart moves the MP4 index ahead of the media data so playback can start before the whole
	 * file is read.
	 */
	public void videoConverter(Context context, String videoPath, String output) {
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-profile:v");
		cmd.add("baseline");
		cmd.add("-c:a");
		cmd.add("libfaac");
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-b:a");
		cmd.add("128k");
		cmd.add("-movflags");
		cmd.add("faststart");
		cmd.add(output);

		processRunnable(context);
	}

	/**
	 * The video is input 0 and the audio input 1; -map 0:0 and -map 1:0 take the first stream of
	 * each, so any other streams are dropped, and -shortest ends the output with the shorter of
	 * the two.
	 */
	public void muxAudioVideo(Context context, String audio, String videoPath, int mode, String filterCode, String output) {
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audio);

		// An empty filterCode skips -vf; a null one throws NullPointerException at length().
		if (filterCode.length() != 0)
		{
			cmd.add("-vf");
			cmd.add(filterCode);
		}

		cmd.add("-metadata:s:v");
		cmd.add("rotate=0");
		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-c:a");
		cmd.add("aac");
		cmd.add("-ab");
		cmd.add("128k");
		cmd.add("-shortest");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}

	public void trimVideo(Context context, String input, int startTime, int endTime, String filterCode, String output) {
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		// -ss and -t sit before -i, so they apply to reading the input. -t gets the length from
		// startTime to endTime. For example, startTime 10 and endTime 30 read 20 seconds from 10 s.
		cmd.add("-ss");
		// The appended ".0" gives values such as 00:00:10.0, which ffmpeg reads as a time with a
		// fractional part.
		cmd.add(getDurationString(startTime) + ".0");
		cmd.add("-t");
		cmd.add(difference(startTime, endTime) + ".0");
		cmd.add("-i");
		cmd.add(input);


		// The optional -vf graph comes after the input, so it filters the already trimmed frames.
		if (filterCode.length() != 0)
		{
			cmd.add("-vf");
			cmd.add(filterCode);
		}

		cmd.add("-metadata:s:v");
		cmd.add("rotate=0");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-ab");
		cmd.add("128k");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}
	
	/**
	 * Takes the first stream of the video input and the first of the audio input, encodes audio to
	 * AAC, and picks the video handling from the file extension.
	 */
	public  void addAudioToVideo(Context context, String videoPath, String audioPath, String output) {
		
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");
		// endsWith is case-sensitive, so a .MP4 path takes the re-encode branch. For .mp4 the
		// video stream is copied untouched; otherwise it is re-encoded to H.264.
		if( videoPath.endsWith(".mp4") )
		{
			cmd.add("-c:v");
			cmd.add("copy");
			cmd.add("-c:a");
			cmd.add("aac");
			cmd.add("-preset");
			cmd.add("ultrafast");
		}
		else
		{
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-c:a");
			cmd.add("aac");
		}
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}
	
	/**
	 * Takes the first stream of input1 and then of videoPath; video is copied and no audio codec
	 * is given, so ffmpeg uses its default audio encoder for the output format.
	 */
	public  void mixAudioTOVideoVideoMerge(Context context, String input1, String videoPath, String output) {
		
		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(input1);
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");
		cmd.add("-c:v");
		cmd.add("copy");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}
	
	/**
	 * Video input first, audio second, first stream of each; video to H.264 and audio to AAC at
	 * 32k.
	 */
	public void muxAudioVideoJay(Context context, String audioPath, String videoPath, String output) {
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-c:a");
		cmd.add("aac");
		cmd.add("-b:a");
		cmd.add("32k");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}
	
	/**
	 * The toast only warns: the method keeps going, and a null input then throws
	 * NullPointerException at input.endsWith.
	 */
	public void compressVideo(Context context, String input, int endTime, String output) {
		if(input == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(input);
		cmd.add("-t");
		// -t follows -i, so it limits the output length: endTime 95 gives 00:01:35.0.
		cmd.add(getDurationString(endTime) + ".0");
		
		// .3gp inputs get CRF 33 and all others CRF 32.5; a higher CRF trades quality for a
		// smaller file. Both branches copy the audio stream.
		if(input.endsWith(".3gp")) {
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-crf");
			cmd.add("33");
			cmd.add("-b:a");
			cmd.add("32k");
			cmd.add("-c:a");
			cmd.add("copy");
		} else {
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-crf");
			cmd.add("32.5");
			cmd.add("-ar");
			cmd.add("44100");
			cmd.add("-ac");
			cmd.add("2");
			cmd.add("-b:a");
			cmd.add("128k");
			cmd.add("-c:a");
			cmd.add("copy");
		}
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	/**
	 * inpt is a text file read by the concat demuxer, listing one clip per line; -c copy joins
	 * them without re-encoding, so the clips need matching codecs and parameters.
	 */
	public void concateVideo(Context context, String inpt, String output) {


		cmd = new LinkedList<String>();

		/*ffmpeg -y -f concat -i mylist.txt -c copy output*/

        cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("concat");
		cmd.add("-i");
		cmd.add(inpt);
		cmd.add("-c");
		cmd.add("copy");
		cmd.add(output);

		processRunnable(context);
	}
	


	/**
	 * -qscale 0 requests the best fixed quality; audio is set to 64k at 44.1 kHz, and the encoders
	 * follow the output extension's defaults.
	 */
	public void convert3gpToMp4(Context context, String input, String output) {
		if(input == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(input);
		cmd.add("-qscale");
		cmd.add("0");
		cmd.add("-ab");
		cmd.add("64k");
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	/**
	 * Builds the same argument list as muxAudioVideoJay, after a null check that only warns.
	 */
	public void muxAudioVideo(Context context, String audioPath, String videoPath, String output) {
		if(audioPath == null || videoPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-c:a");
		cmd.add("aac");
		cmd.add("-b:a");
		cmd.add("32k");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		processRunnable(context);
	}
	
	/**
	 * No -map is given, so ffmpeg's default selection picks one video and one audio stream across
	 * both inputs; audio is copied and video re-encoded.
	 */
	public void muxAudioVideoBelowKitkat(Context context, String audioPath, String videoPath, String output) {
		if(audioPath == null || videoPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add("-vcodec");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add(output);
		processRunnable(context);
	}
	
	public void muxAudioVideo(Context context, String audioPath, String videoPath, int endTime, String output) {
		if(audioPath == null || videoPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-t");
		// -t sits after both inputs, so endTime limits the output: 30 gives 00:00:30.0.
		cmd.add(getDurationString(endTime) + ".0");
		
		// The two extension checks are independent: an .mp3 path matches this one and, not ending
		// in .aac, also takes the else branch below, so both option sets are appended. A path with
		// neither extension gets only the else branch.
		if(audioPath.endsWith(".mp3")) {
			cmd.add("-vcodec");
			cmd.add("libx264");
			cmd.add("-acodec");
			cmd.add("copy");
		}

		if(audioPath.endsWith(".aac")) {
			// ADTS AAC needs the aac_adtstoasc bitstream filter for the MP4 container
			cmd.add("-bsf:a");
			cmd.add("aac_adtstoasc");
			cmd.add("-acodec");
			cmd.add("copy");
			cmd.add("-vcodec");
			cmd.add("copy");
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
		} else {
			// Here the first stream of each input is mapped and audio is re-encoded with
			// libmp3lame at -aq 0, the highest LAME VBR quality setting.
			cmd.add("-map");
			cmd.add("0:0");
			cmd.add("-map");
			cmd.add("1:0");
			cmd.add("-c:v");
			cmd.add("copy");
			cmd.add("-c:a");
			cmd.add("libmp3lame");
			cmd.add("-ar");
			cmd.add("44100");
			cmd.add("-aq");
			cmd.add("0");
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
		}
		cmd.add(output);

		processRunnable(context);
	}
	
	/**
	 * -r 1 and -loop 1 read the single image repeatedly at one frame per second; -vframes 15 stops
	 * after 15 output frames.
	 */
	public void phototovideo(Context context, String imagePath, int endTime, String output) {
		if(context == null || imagePath == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-r");
		cmd.add("1");
		cmd.add("-loop");
		cmd.add("1");
		cmd.add("-i");
		cmd.add(imagePath);
		cmd.add("-vframes");
		cmd.add("15");
		// endTime is used as the square output size here
		cmd.add("-s");
		// For example, endTime 480 gives -s 480x480.
		cmd.add( endTime + "x" + endTime );
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-preset");

		cmd.add("ultrafast");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	/**
	 * -r before -i sets the input frame rate of the image sequence, so fps "10" shows ten images
	 * per second; the image2 demuxer expands a printf-style pattern in imagePath, such as
	 * img%03d.jpg, into the numbered files.
	 */
	public void imagesToVideoWithDuration(Context context, String fps, String imagePath, String output) {
		if(context == null || imagePath == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-r");
		cmd.add(fps);
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-i");
		cmd.add(imagePath);
		
		cmd.add(output);
		
		processRunnable(context);
		
		
	}
	
	public void concateAudio(Context context, String audioPath1, String audioPath2, String output){
		if(context == null || audioPath1 == null || audioPath2 == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(audioPath1);
		cmd.add("-i");
		cmd.add(audioPath2);
		cmd.add("-filter_complex");
		// concat with n=2, v=0, a=1 plays the first stream of input 0 followed by the first stream
		// of input 1 as one audio stream; only [out] is mapped, so the output holds just that
		// audio.
		cmd.add("[0:0][1:0]concat=n=2:v=0:a=1[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
	}

	/**
	 * Reads the cmd field, so the caller must have filled it first. run() is called directly, so
	 * the command executes on the calling thread rather than a new one.
	 */
	public void processRunnable(Context context){
		ProcessRunnable runnable = createProcess(cmd, context);
		runnable.run();
	}

	public ProcessRunnable createProcess(List<String> commandArray, Context context){
		// ProcessBuilder keeps a reference to the given list rather than a copy; builders assign a
		// new list to cmd instead of clearing the old one, so an earlier builder keeps its own
		// arguments.
		ProcessBuilder builder = new ProcessBuilder(commandArray);
		return new ProcessRunnable(builder, context);
	}
	
	/**
	 * Only input and output are given, so encoder and container follow ffmpeg's defaults for the
	 * output extension.
	 */
	public void imagesToVideo(Context context, String imagePath, String output) {
		if(context == null || imagePath == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-i");
		
		cmd.add(imagePath);
		cmd.add(output);
		
		processRunnable(context);
		
	}
	
	/**
	 * -vn drops the video, leaving audio resampled to stereo 44.1 kHz at 160k; the audio encoder
	 * follows the output extension.
	 */
	public void audioFromVideo(Context context, String videoPath, String audioPath)	{
		
		if(context == null || videoPath == null || audioPath == null) 
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-ab");
		cmd.add("160k");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-ar");
		cmd.add("44100");
		cmd.add("-vn");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(audioPath);
		
		processRunnable(context);
	}
	
	/**
	 * fps=fps=25 samples 25 images per second of video; image2 expands a printf-style pattern in
	 * imagePath, such as frame%04d.jpg, into one file per image.
	 */
	public void videoToImages(Context context, String videoPath, String imagePath) {
		if(videoPath == null | context == null || imagePath == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-vf");
		cmd.add("fps=fps=25");
		cmd.add(imagePath);
		
		processRunnable(context);
		
	}
	
	/**
	 * startTime becomes the -t length here: 8 gives 00:00:08.0, so at 20 images a second about 160
	 * images are written.
	 */
	public void videoToImages(Context context, String videoPath, int startTime, String imagePath) {
		if(videoPath == null | context == null || imagePath == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-t");
		cmd.add(getDurationString(startTime) + ".0");
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-vf");
		cmd.add("fps=fps=20");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add(imagePath);
		
		processRunnable(context);
		
	}

	/**
	 * Maps speed to the input frame rate: -10 gives 10, -5 gives 15, 0 gives 20, 5 gives 25 and 10
	 * gives 30 images per second. A higher rate shows each image for less time: 300 images at 30
	 * last 10 seconds.
	 */
	public void imagesToVideo(Context context, String imagePath, String output, int speed) {
		if(context == null || imagePath == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		// speed selects the input frame rate; other values do nothing
		if(speed == -5) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-r");
			cmd.add("15");
			cmd.add("-f");
			cmd.add("image2");
			cmd.add("-i");
			cmd.add(imagePath);
			cmd.add("-vcodec");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add(output);
			processRunnable(context);
		}
		else if(speed == -10) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-r");
			cmd.add("10");
			cmd.add("-f");
			cmd.add("image2");
			cmd.add("-i");
			cmd.add(imagePath);
			cmd.add("-vcodec");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add(output);
			processRunnable(context);
		}
		else if(speed == 0) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-r");
			cmd.add("20");
			cmd.add("-f");
			cmd.add("image2");
			cmd.add("-i");
			cmd.add(imagePath);
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add(output);
			processRunnable(context);
		}
		else if(speed == 5) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-r");
			cmd.add("25");
			cmd.add("-f");
			cmd.add("image2");
			cmd.add("-i");
			cmd.add(imagePath);
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add(output);
			processRunnable(context);
		}
		else if(speed == 10) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-r");
			cmd.add("30");
			cmd.add("-f");
			cmd.add("image2");
			cmd.add("-i");
			cmd.add(imagePath);
			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-pix_fmt");
			cmd.add("yuv420p");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add(output);
			processRunnable(context);
		}
	}

	/**
	 * Both streams are re-encoded and -t caps the output at endTime; with no -map, default stream
	 * selection applies. -strict experimental is the named form of -strict -2.
	 */
	public void muxAudioVideo(Context context, String audioPath, int endTime, String videoPath, String output) {
		if(audioPath == null || videoPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-i");
			cmd.add(audioPath);

			cmd.add("-t");
			cmd.add(getDurationString(endTime) + ".0");

			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-c:a");
			cmd.add("aac");
			cmd.add("-preset");
			cmd.add("ultrafast");

			cmd.add("-strict");
			cmd.add("experimental");

		cmd.add(output);

		processRunnable(context);
	}
	
	public void watermark(Context context, String videoPath, String watermarkPath, String output, int startTime, String sourceFormat, String position)
	{
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(watermarkPath);
		
		String sourceCode = "";
		
		// A non-empty sourceFormat is chained before the overlay with a comma: "scale=100:100"
		// with top-left gives "scale=100:100,overlay=10:10".
		if(sourceFormat.length() != 0)
		{
			sourceCode = sourceFormat + ",";
		}

		// The corner positions keep a 10 pixel margin from the frame edges. A position matching
		// none of the five adds no -filter_complex, and a null position throws at equals.
		if(position.equals("center"))
		{
			cmd.add("-filter_complex");
			cmd.add(sourceCode + "overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2");
		}
		else if(position.equals("bottom-right"))
		{
			cmd.add("-filter_complex");
			cmd.add(sourceCode + "overlay=main_w-overlay_w-10:main_h-overlay_h-10");
		}
		else if(position.equals("bottom-left"))
		{
			cmd.add("-filter_complex");
			cmd.add(sourceCode + "overlay=10:main_h-overlay_h-10");
		}
		else if(position.equals("top-right"))
		{
			cmd.add("-filter_complex");
			cmd.add(sourceCode + "overlay=main_w-overlay_w-10:10");
		}
		else if(position.equals("top-left"))
		{
			cmd.add("-filter_complex");
			cmd.add(sourceCode + "overlay=10:10");
		}
		// startTime is used as the -t output length, not as a start point: 20 gives 00:00:20.
		cmd.add("-t");
		cmd.add(getDurationString(startTime));

		// .mp4 inputs set no video codec, so the default encoder for the output format is used,
		// and the audio is copied; other inputs are re-encoded to H.264 with stereo 44.1 kHz
		// audio.
		if(videoPath.endsWith(".mp4")) {

			cmd.add("-c:a");
			cmd.add("copy");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");

		} else {

			cmd.add("-c:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-ar");
			cmd.add("44100");
			cmd.add("-ac");
			cmd.add("2");
			cmd.add("-ab");
			cmd.add("128k");
			cmd.add("-strict");
			cmd.add("-2");
		}
		cmd.add(output);
		
		processRunnable(context);
	}

	/**
	 * fram is passed unchanged as the first input and the audio is copied unchanged; the video
	 * encoder follows the output extension.
	 */
	public void videoFrmAud_Images(Context context, String fram, String audioPath, String output) {
		if(context == null || fram == null || audioPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(fram);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add(output);

		processRunnable(context);
	}
	
	public void watermark(Context context, String videoPath, String watermarkPath, String output)
	{
		if(context == null || videoPath == null || watermarkPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();

        /*ffmpeg -y -i input.mp4 -vf "movie=banner.png [watermark]; [in][watermark] overlay=10:10 [out]" output.mp4*/

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		
		cmd.add("-vf");
        // The movie source filter opens watermarkPath inside the -vf graph, so only one -i is
        // needed. The path is spliced into the filter text, so characters that filter syntax
        // treats specially, such as ; or :, change how the graph parses.
        cmd.add("movie=" + watermarkPath + " [watermark]; [in][watermark] overlay=10:10 [out]");
		
		cmd.add(output);
		
		processRunnable(context);
	}

	/**
	 * -ss and -t follow -i, so they apply to the output: startTime 30 and endTime 45 give -ss
	 * 00:00:30 and -t 00:00:15. The audio stream is copied.
	 */
	public void trimAudio(Context context, String videoInput, int startTime, int endTime, String audioOutput) {
		if(context == null || videoInput == null || audioOutput == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add("-ss");
		cmd.add(getDurationString(startTime) );
		cmd.add("-t");
		cmd.add(difference(startTime, endTime));
		cmd.add("-async");
		cmd.add("1");
		cmd.add(audioOutput);

		
		processRunnable(context);
	}


	/**
	 * Builds the conversion command into the cmd field and returns that same list.
	 */
	public List<String> audio_conversion(Context context, String audioInput, String audioOutput)
	{
		if(context == null || audioInput == null || audioOutput == null) 
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(audioInput);

		// Only a .mp3 or .MP3 suffix selects libmp3lame at stereo 128k 44.1 kHz; any other case
		// mix such as .Mp3, and any other extension, get mono, 64000 bps, 22050 Hz with the
		// default encoder.
		if(audioOutput.endsWith(".mp3") || audioOutput.endsWith(".MP3")) {

			cmd.add("-acodec");
			cmd.add("libmp3lame");
			cmd.add("-ac");
			cmd.add("2");
			cmd.add("-ab");
			cmd.add("128k");
			cmd.add("-ar");
			cmd.add("44100");
		} else {
			cmd.add("-ac");
			cmd.add("1");
			cmd.add("-ab");
			cmd.add("64000");
			cmd.add("-ar");
			cmd.add("22050");
		}
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");

		cmd.add(audioOutput);
		
		// the command is only built here; the caller runs it
return cmd;
	}

	public void rotateVideo(Context context, String videoInput, int endTime, String filterCode, String videoOutput) {

		if(context == null || videoInput == null || videoOutput == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		cmd.add("-t");
		// endTime is written as plain seconds: 12 gives "12.0", which ffmpeg accepts like
		// 00:00:12.0.
		cmd.add(endTime + ".0");
		cmd.add("-vf");
		// filterCode is added with no emptiness check, so it has to be a filter graph ffmpeg can
		// parse.
		cmd.add(filterCode);
		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-ac");
		cmd.add("2");
		cmd.add("-b:a");
		cmd.add("64k");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(videoOutput);

		processRunnable(context);
	}


	/**
	 * vflip mirrors the picture top to bottom; -r 30 sets the output frame rate and the audio is
	 * copied.
	 */
	public void rotateVideo(Context context, String videoInput, String videoOutput) {
		
		if(context == null || videoInput == null || videoOutput == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		cmd.add("-vf");
		cmd.add("vflip");
		cmd.add("-r");
		cmd.add("30");
		cmd.add("-strict");
		cmd.add("experimental");
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add(videoOutput);
		
		processRunnable(context);
	}
	
	public void audioMixing(Context context, String mixAudio, String videoAudio,String output) {

		
		if(context == null || mixAudio == null || videoAudio == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(mixAudio);
		cmd.add("-i");
		cmd.add(videoAudio);
		cmd.add("-filter_complex");
        // amerge joins the audio streams of both inputs into a single stream whose channel count
        // is the sum of the inputs' channels; -q:a 4 sets the libmp3lame VBR quality.
        cmd.add("amerge");
		cmd.add("-c:a");
		cmd.add("libmp3lame");
		cmd.add("-q:a");
		cmd.add("4");

		cmd.add(output);
	
		processRunnable(context);
	}
	
	
	/**
	 * Both streams are copied without re-encoding. startTime 5 and endTime 20 give -ss 00:00:05.0
	 * and -t 00:00:15.0, both after -i.
	 */
	public void trimVideo(Context context, String videoInput, int startTime, int endTime, String out) {
		
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		cmd.add("-ss");
		cmd.add(getDurationString(startTime) + ".0");
		cmd.add("-t");
		cmd.add(difference(startTime, endTime) + ".0");
		cmd.add("-async");
		cmd.add("1");
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add("-vcodec");
		cmd.add("copy");
		cmd.add(out);
		
		processRunnable(context);
	}
	
	/**
	 * Gives the length from startTime to endTime as HH:MM:SS. For example, 70 and 185 give 115
	 * seconds, which is "00:01:55". When the start is after the end, the length is clamped to
	 * "00:00:00".
	 */
	private String difference(int startTime, int endTime) {
		String difference;
		if(startTime <= endTime)
		{
			difference = getDurationString(endTime - startTime);
		}
		else
		{
			difference = getDurationString(0);
		}
		
		return difference;
		
	}

	private String getDurationString(int seconds) 
    {
		// Splits whole seconds into fields: 3725 gives hours 1, remainder 125 gives minutes 2 and
		// seconds 5, so "01:02:05". Hours are not capped: 360000 gives "100:00:00".
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		// The parameter is reused for the seconds left after hours and minutes are removed.
		seconds = seconds % 60;

		return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	/**
	 * Pads a one-digit value with a leading zero: 7 gives "07", 42 gives "42", 0 gives "00";
	 * values of ten or more are returned as they are.
	 */
	private String twoDigitString(int number) 
	{
		if (number == 0) 
		{
			return "00";
		}
		if (number / 10 == 0) 
		{
			return "0" + number;
		}
		return String.valueOf(number);
	}
	
	public void watermark(Context context, String videoPath, String watermarkPath, String output, String position)
	{
		if(context == null || videoPath == null || watermarkPath == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		// center adds the watermark as a second -i input with -filter_complex, while the four
		// corners load it through the movie filter in -vf with the same 10 pixel margins. An
		// unmatched position builds and runs nothing.
		if(position.equals("center"))
		{
			cmd = new LinkedList<String>();
		
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-i");
			cmd.add(watermarkPath);
			cmd.add("-filter_complex");
			cmd.add("overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2");
			cmd.add(output);
		
			processRunnable(context);
		}
		
		else if(position.equals("top-left"))
		{
			cmd = new LinkedList<String>();
			
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-vf");
			cmd.add("movie=" + watermarkPath + " [watermark]; [in][watermark] overlay=10:10 [out]");
			cmd.add(output);
		
			processRunnable(context);
		}
		else if(position.equals("top-right"))
		{
			cmd = new LinkedList<String>();
			
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-vf");
			cmd.add("movie=" + watermarkPath + " [watermark]; [in][watermark] overlay=main_w-overlay_w-10:10 [out]");
			cmd.add(output);
		
			processRunnable(context);
		}
		else if(position.equals("bottom-left"))
		{
			cmd = new LinkedList<String>();
			
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-vf");
			cmd.add("movie=" + watermarkPath + " [watermark]; [in][watermark] overlay=10:main_h-overlay_h-10 [out]");
			cmd.add(output);
		
			processRunnable(context);
		}
		else if(position.equals("bottom-right"))
		{
			cmd = new LinkedList<String>();
			
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoPath);
			cmd.add("-vf");
			cmd.add("movie=" + watermarkPath + " [watermark]; [in][watermark] overlay=main_w-overlay_w-10:main_h-overlay_h-10 [out]");
			cmd.add(output);
		
			processRunnable(context);
		}

	}
	
	public void vid_imge_frmerate(Context context, String videoInput, String output)
	{
		if(context == null || videoInput == null || output == null) 
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		// -vframes 300 stops after 300 frames; -ss 00:00:00.0 after -i is a zero offset.
		cmd.add("-vframes");
		cmd.add("300");
		cmd.add("-ss");
		cmd.add(getDurationString(0) + ".0");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	public void sample_imge_frmerate(Context context, String videoInput, String output)
	{
		if(context == null || videoInput == null || output == null) 
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		// -r 20 sets 20 output frames per second and -s cga is ffmpeg's named size 320x200, so the
		// 300 frames span 15 seconds.
		cmd.add("-r");
		cmd.add("20");
		cmd.add("-s");
		cmd.add("cga");
		cmd.add("-vframes");
		cmd.add("300");
		cmd.add("-ss");
		cmd.add(getDurationString(0) + ".0");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	public void trimAudioFrmVideo(Context context, String videoInput, int startTime, int endTime, String output) {
		
		if(context == null || videoInput == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();

		}
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput);
		cmd.add("-ss");
		// startTime 12 and endTime 40 give -ss 00:00:12.0 and -t 00:00:28.0; -vn drops the video
		// and the audio becomes 64k MP3.
		cmd.add(getDurationString(startTime) + ".0");
		cmd.add("-t");
		cmd.add(difference(startTime, endTime) + ".0");
		cmd.add("-vn");
		cmd.add("-acodec");
		cmd.add("libmp3lame");
		cmd.add("-ab");
		cmd.add("64k");
		cmd.add(output);

		processRunnable(context);
	}
	
	public void videoGallery(Context context, String videoInput1, String videoInput2, String videoInput3, String videoInput4, String output) {
		
		if(context == null || videoInput1 == null || videoInput2 == null || videoInput3 == null || videoInput4 == null || output == null) {
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}
		
		cmd = new LinkedList<String>();
		
		// four inputs scaled to 320x240 and tiled into a 640x480 grid
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-i");
		cmd.add(videoInput3);
		cmd.add("-i");
		cmd.add(videoInput4);
		cmd.add("-filter_complex");
		// setpts=PTS-STARTPTS makes each input start at time zero so the quadrants line up.
		// nullsrc supplies the blank base, each overlay with shortest=1 ends when its shorter
		// input ends, and x=320 and y=240 place the tiles.
		cmd.add("nullsrc=size=640x480 [base];[0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft];[1:v] setpts=PTS-STARTPTS," +
				" scale=320x240 [upperright];[2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft];[3:v] setpts=PTS-STARTPTS," +
				" scale=320x240 [lowerright];[base][upperleft] overlay=shortest=1 [tmp1];[tmp1][upperright] overlay=shortest=1:x=320 " +
				"[tmp2];[tmp2][lowerleft] overlay=shortest=1:y=240 [tmp3];[tmp3][lowerright] overlay=shortest=1:x=320:y=240");
		cmd.add("-shortest");
		cmd.add(output);
		
		processRunnable(context);
	}
	
	// Moves the second input over the first along a time-based position for the given direction.
	public void transition1(Context context, String videoInput1, String videoInput2, String output, String ttype) {
		
		// Branches differ only in the overlay position expression; gte(t,0) is true at every t
		// from zero on, so the position follows the linear formula. An unmatched ttype builds and
		// runs nothing.
		if(ttype.equals("left")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// left: x = -280 + 1400t, so the foreground sits at x = -280 at t = 0 and at 420 at t =
		// 0.5; y centers it vertically.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -280+(t-0)*1400, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
		// -map [out] keeps only the filtered video, so the output has no audio stream.
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
		}
		else if(ttype.equals("right")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// right: x = -(-720 + 1400t) = 720 - 1400t, which is 720 at t = 0 and 20 at t = 0.5,
		// moving leftward.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-720+(t-0)*1400), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
		}
		else if(ttype.equals("top")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// top: y = -450 + 1400t, which is -450 at t = 0 and 250 at t = 0.5; x centers it
		// horizontally.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -450+(t-0)*1400, NAN)':shortest=0[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
		}
		else if(ttype.equals("bottom")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// bottom: y = 550 - 1400t, which is 550 at t = 0 and -150 at t = 0.5.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-550+(t-0)*1400), NAN)':shortest=0[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
		}
		else if(ttype.equals("diagonal")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// diagonal: x and y both equal 300t, so the foreground is at (300, 300) after one second.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=t*300:t*300:shortest=0[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);
		
		processRunnable(context);
		}
	}
	
	/**
	 * Same filter graph and encoding as transition1 with different start points and speeds;
	 * unmatched ttype values build and run nothing.
	 */
	public void transition2(Context context, String videoInput1, String videoInput2, String output, String ttype) {

		if(ttype.equals("left")) {
			cmd = new LinkedList<String>();

			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// left: x = 180 - 200t, which is 180 at t = 0 and -20 at t = 1.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-180+(t-0)*200), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("right")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// right: x = 160 + 200t, which is 360 at t = 1.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*200, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("top")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");

			// top: y = 150 - 300t, which is -150 at t = 1.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*300), NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("bottom")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// bottom: y = 120 + 300t, which is 420 at t = 1.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 120+(t-0)*300, NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("diagonal")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// diagonal: x and y both equal 100t, so (200, 200) at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=(t*100):y=(t*100):shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
	}

	/**
	 * Same graph again with a speed of 120 pixels per second; there is no diagonal branch, so
	 * "diagonal" builds and runs nothing.
	 */
	public void transition3(Context context, String videoInput1, String videoInput2, String output, String ttype) {

		if(ttype.equals("left")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// left: x = 160 + 120t, which is 400 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*120, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("right")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// right: x = 160 - 120t, which is -80 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-160+(t-0)*120), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("top")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// top: y = 130 + 120t, which is 370 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 130+(t-0)*120, NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("bottom")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// bottom: y = 150 - 120t, which is -90 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*120), NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
	}

	/**
	 * Same graph with a speed of 80 pixels per second and no diagonal branch.
	 */
	public void transition4(Context context, String videoInput1, String videoInput2, String output, String ttype) {

		if(ttype.equals("left")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// left: x = 180 - 80t, which is 20 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-180+(t-0)*80), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("right")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// right: x = 160 + 80t, which is 320 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*80, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("top")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// top: y = 150 - 80t, which is -10 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*80), NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("bottom")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// bottom: y = 140 + 80t, which is 300 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 140+(t-0)*80, NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
	}


	/**
	 * Same graph with speeds of 30 or 40 pixels per second and no diagonal branch.
	 */
	public void transition5(Context context, String videoInput1, String videoInput2, String output, String ttype) {

		if(ttype.equals("left")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// left: x = 160 + 30t, which is 220 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*30, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("right")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// right: x = 160 - 40t, which is 80 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-160+(t-0)*40), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("top")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// top: y = 150 + 40t, which is 230 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 150+(t-0)*40, NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
		else if(ttype.equals("bottom")) {
			cmd = new LinkedList<String>();
			cmd.add(mFfmpegInstallPath);
			cmd.add("-y");
			cmd.add("-i");
			cmd.add(videoInput1);
			cmd.add("-i");
			cmd.add(videoInput2);
			cmd.add("-filter_complex");
			// bottom: y = 130 - 40t, which is 50 at t = 2.
			cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-130+(t-0)*40), NAN)':shortest=0[out]");
			cmd.add("-map");
			cmd.add("[out]");
			cmd.add("-codec:v");
			cmd.add("libx264");
			cmd.add("-preset");
			cmd.add("ultrafast");
			cmd.add("-strict");
			cmd.add("-2");
			cmd.add(output);

			processRunnable(context);
		}
	}

	// Places the second input centered over the first.
	public void transition6(Context context, String videoInput1, String videoInput2, String output) {
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);
		cmd.add("-i");
		cmd.add(videoInput2);
		cmd.add("-filter_complex");
		// A fixed center position: a 1280-wide main frame and a 640-wide foreground give x = 640 -
		// 320 = 320; shortest=0 keeps the output running past the end of the shorter input.
		cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y=main_h/2-overlay_h/2:shortest=0[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-codec:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add(output);

		processRunnable(context);
	}

	public void coverttstomp4(Context context, String videoInput1, String outFrmaters) {
		cmd = new LinkedList<String>();

		//ffmpeg -y -i video.ts -c copy -bsf:v h264_mp4toannexb -r 25 -f mpegts video.mpg

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoInput1);

		cmd.add("-c");
		cmd.add("copy");

		cmd.add("-bsf:v");
		// h264_mp4toannexb rewrites H.264 from the length-prefixed MP4 form into Annex B start
		// codes, which MPEG-TS carries; -c copy leaves the streams unencoded.
		cmd.add("h264_mp4toannexb");

		cmd.add("-r");
		cmd.add("25");

		cmd.add("-f");
		// -f mpegts fixes the output container whatever extension outFrmaters has.
		cmd.add("mpegts");

		cmd.add(outFrmaters);

		processRunnable(context);

	}

	/**
	 * params must hold at least one entry, because get(0) throws on an empty list. For example,
	 * [a, b, c] gives "concat:a|b|c" and [a] gives "concat:a".
	 */
	public void concateVideo1(Context context, List<String> params, String output)
	{
		String concatInputs = params.get(0);

		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");

		// Starts at index 1 because entry 0 is already in concatInputs.
		for (int i = 1; i < params.size(); i++ )
		{
			concatInputs = concatInputs.concat("|" + params.get(i));
		}
		// The concat: protocol joins the files byte by byte before demuxing, which suits formats
		// that can be joined at file level such as MPEG-TS; -c copy then remuxes without
		// re-encoding.
		cmd.add("concat:" + concatInputs);
		cmd.add("-c");
		cmd.add("copy");

		cmd.add(output);

		processRunnable(context);
	}

	public void concateVideo1(Context context, String videoInput1, String videoInput2, String videoInput3, String videoInput4, String videoInput5, String videoInput6,
			String output)
	{
		if(context == null || videoInput1 == null || output == null)
		{
			Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
		}

		cmd = new LinkedList<String>();
		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		// Only videoInput1 is null-checked; a null among inputs 2 to 6 is joined as the text
		// "null" by string concatenation. Inputs a to f give concat:a|b|c|d|e|f.
		cmd.add("concat:" + videoInput1 + "|" + videoInput2 + "|" + videoInput3 + "|" + videoInput4 + "|" + videoInput5 + "|" + videoInput6);
		cmd.add("-c");
		cmd.add("copy");
		cmd.add(output);

		processRunnable(context);
	}

	/**
	 * Same mapping and encoding as muxAudioVideoJay plus a -t cap: endTimeOfTrimVideo 45 limits
	 * the output to 00:00:45.0.
	 */
	public void newAudioMuxVideo(Context context, String audio, String videoPath, int endTimeOfTrimVideo, String output) {
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audio);

		cmd.add("-t");
		cmd.add(getDurationString(endTimeOfTrimVideo) + ".0");

		cmd.add("-map");
		cmd.add("0:0");
		cmd.add("-map");
		cmd.add("1:0");

		cmd.add("-c:v");
		cmd.add("libx264");
		cmd.add("-preset");
		cmd.add("ultrafast");

		cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-b:a");
        cmd.add("32k");
        cmd.add("-strict");
        cmd.add("-2");

		cmd.add(output);
		
		processRunnable(context);
	}

	/**
	 * Only input and output are given, so ffmpeg derives the container and encoders from the
	 * output file's extension.
	 */
	public void mp4tompg(Context context, String videoPath, String output)
	{
		cmd = new LinkedList<String>();

		cmd.add(mFfmpegInstallPath);
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add(output);

		processRunnable(context);
	}
}
