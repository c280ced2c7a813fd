/*
 * Holds the debug switches and ignored log tags in one preferences store and exposes them through
 * static accessors that lazily create a single shared instance. The constructor opens the store,
 * restores TesterMode from testerSwitch, collects every tag that has an ignore key, registers a
 * shared font in ResourceCache if absent and sets the button sound path. A tag's ignore state
 * lives under the key "IgTag_" plus the tag, read by isTagIgnored and written by setTagIgnored.
 * redirectOutput creates an in-memory log buffer on first use and points AdLogger at it.
 */
package app.debug;

import prefs.BoolPref;
import prefs.StringPref;

import app.callback.Callback;
import app.config2.AppConfig;
import app.core.ResourceCache;

import font.FontGenerator;
import font.FontParams;

import storage.PrefsManager;

import tools.AdLogger;

import game.GameConfig;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DebugSettings {
	public Preferences prefs ;
	/**
	 * Label-to-callback map that DebugMenuScene turns into one button per entry.
	 */
	public static final Map<String, Callback> actions = new HashMap<>();
	public StringPref debugEntryStore;
	public BoolPref testerSwitch,logSwitch,extraSwitch;
	public Set<String> tags;
	public static DebugSettings instance;
	public ByteArrayOutputStream logBuffer;
	public PrintStream logStream;


    public DebugSettings() {
		prefs = PrefsManager.open(".DSET");
		debugEntryStore=new StringPref("aot", prefs);
		testerSwitch=new BoolPref("cttt", prefs);
		logSwitch=new BoolPref("ocl",prefs);
		extraSwitch=new BoolPref("scl",prefs);
		// Tester mode is read back from its stored switch.
		util.TesterMode.enabled = testerSwitch.get();
		tags=new HashSet<>();
		// Rebuilds the tag set from stored keys: a key such as "IgTag_net" yields tag "net"
		// whichever boolean it holds, so tags switched back to visible still appear in the tag
		// list.
		for (String o : prefs.get().keySet()) {
			if(o.startsWith("IgTag_")){
				String tag=o.substring(6);
				if(!tags.contains(tag))
					tags.add(tag);
			}
		}
         // The font is generated only when the cache has no entry under this name, so a repeated
         // construction reuses it.
         if (ResourceCache.getInstance().get("nickfont46") == null) {
			FontParams fontParam = new FontParams();
			fontParam.setName("nickfont46");
			fontParam.setSize(42);
			fontParam.setColor(Color.WHITE);
			fontParam.applyDefaults();
			fontParam.setSmooth(true);
			FontGenerator generator = new FontGenerator(GameConfig.current.getFontFile(), fontParam);
			generator.getData().lineHeight -= 4;
			ResourceCache.getInstance().put("nickfont46", generator);
		}
		 AppConfig.buttonSoundPath="sound/se/button.mp3";
	}
	public static ByteArrayOutputStream getLogBuffer( ){
		return getInstance().logBuffer;
	}
	public static Set<String> getTags( ){
		return getInstance().tags;
	}
	/**
	 * The first call runs the constructor, with all its side effects such as the font setup and
	 * the TesterMode restore.
	 */
	public static DebugSettings getInstance() {
		if(instance == null){
			instance = new DebugSettings();
		}
		return instance;
	}
/**
 * Writes and flushes the stored flag, then adds the tag to the in-memory set so TagListScene lists
 * it without a reload.
 */
public static void setTagIgnored(String tag,boolean ignored){
	getInstance().prefs.putBoolean("IgTag_"+tag,ignored).flush();
	if(!getInstance().tags.contains(tag))
		getInstance().tags.add(tag);

}
	public static void enableRedirect(boolean redirect) {
		getInstance().redirectOutput(redirect);
	}
	/**
	 * 是否开启测试窗口的展示
	 */
	 public static boolean isDebugEntryShown() {
		// Only the exact value "showA" counts as on. Anything else, including what
		// setDebugEntryShown(false) stores, reads as off.
		return "showA".equals(getInstance().debugEntryStore.get());
	}

	public static boolean isDebugMenuEnabled() {
		return isDebugEntryShown();
	}
	 public static boolean isTagIgnored(String tag) {
		return getInstance().prefs.getBoolean("IgTag_"+tag,false);
	}

	/**
	 * 是否开始日志输出
	 */
	public static BoolPref getLogSwitch(){
		return getInstance().logSwitch;
	}
	 public static void setDebugEntryShown(boolean shown) {
		if(shown){
			getInstance().debugEntryStore.set("showA").flush();
		}else{
			getInstance().debugEntryStore.set("").flush();
		}
	}
	/**
	 * The stream is created only on the first call, so the echo flag seen by its write overrides
	 * is that first call's argument; later calls only reattach the existing stream and tag set to
	 * AdLogger. Until some call runs, logBuffer stays null, which LogViewScene reports as logging
	 * being off.
	 */
	public final void redirectOutput(final boolean redirect) {
		 if (logBuffer == null) {
			 // 创建字节数组输出流容器，可自动扩容
			 logBuffer = new ByteArrayOutputStream(1024*1024) ;
			 logStream=new PrintStream(logBuffer, false) {
				 @Override
				 public void write(int b) {
					 super.write(b);
					 // When echoing, every byte written to the buffer is also copied to standard
					 // output.
					 if(redirect){
						 System.out.write(b);
					 }
				 }
				 @Override
				 public void write(byte[] buf) throws IOException {
					 // Not super.write(buf): that goes through the echoing write below.
					 super.write(buf, 0, buf.length);
					 if(redirect){
						 System.out.write(buf);
					 }
				 }
				 @Override
				 public void write(byte[] buf, int off, int len) {
					 super.write(buf, off, len);
					 if(redirect){
						 System.out.write(buf, off, len);
					 }
				 }
			 };
		 }
		 AdLogger.output =logStream;
		AdLogger.tags=tags;
	}
}
