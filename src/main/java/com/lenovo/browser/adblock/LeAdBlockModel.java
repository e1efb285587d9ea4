/*
 * Turns a page URL into the ad-blocking script for its host. It gets the host, finds the host's
 * rule (template name and code) in memory or the database, then loads the template text. The
 * template comes from memory, from an updated file in the data directory, or from the bundled
 * asset, and is filled in with String.format using the rule code. loadData drives
 * LeAdBlockNetTask. That task sets mVersion while parsing, and onReqeustSuccess stores the version
 * once the request succeeds.
 */
package com.lenovo.browser.adblock;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.database.LeAdBlockData;
import com.lenovo.browser.database.LeAdBlockSqlOperator;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.WeakHashMap;

public class LeAdBlockModel implements LeHttpTask.LeHttpTaskListener{
	public static final String BLOCK_AD_TEMPLATE_DEFAULT = "ad_block_template";
	private String mVersion;
	private LeAdBlockNetTask mAdBlockNetTask;
	private static final int K_LENGTH = 1024;
	/**
	 * WeakHashMap holds its keys weakly, so an entry can disappear once its key string is
	 * unreachable elsewhere. A later lookup then falls back to file or asset.
	 * LeAdBlockGetContentTask also writes into this map.
	 */
	private WeakHashMap<String, String> mTemplateDatas = new WeakHashMap<String, String>(10);
	private WeakHashMap<String, LeAdBlockData> mAdBlockDatas = new WeakHashMap<String, LeAdBlockData>(10);
	public WeakHashMap<String, String> getTemplateDatas() {
		return mTemplateDatas;
	}
	public void setTemplateDatas(WeakHashMap<String, String> templateDatas) {
		mTemplateDatas = templateDatas;
	}
	public WeakHashMap<String, LeAdBlockData> getAdBlockDatas() {
		return mAdBlockDatas;
	}
	LeAdBlockModel(){
		
	}
	
	/**
	 * 根据url获取要填充的Js
	 * @param url
	 * @return
	 */
	public String getAdBlockJS(String url){
		String template = null;
		String host = getUrlHost(url);
		// An unparsable URL gives a null host, and the method returns null.
		if(host != null && host.length() > 0){
			LeAdBlockData data = mAdBlockDatas.get(host); 
			if(data == null){
				data = LeAdBlockSqlOperator.getInstance().queryAdBlock(host);
			}
			if(data != null){
				template = getTemplateFromCatch(data.getTemplate());
				if(template != null && data.getCode() != null){
					// For example, the template "hide('%s')" with code "div.ad" gives
					// "hide('div.ad')".
					template = String.format(template, data.getCode());
				}else{
					// A missing template or a missing code both make the result null.
					template = null;
				}
			}
		}
		return template;
	}
	
	/**
	 * 获取模板
	 * @param templateName
	 * @return
	 */
	private String getTemplateFromCatch(String templateName) {
		String template = null;
		if(templateName == null || templateName.length() ==0){
			// Rules with no template name use the default ad_block_template.
			templateName = BLOCK_AD_TEMPLATE_DEFAULT;
		}
		template = mTemplateDatas.get(templateName);
		if (template == null) {
			try {
				if (template == null || template.length() == 0) {
					String catchPath = LeFileManager.getDirData();
					String path = catchPath + "/" + templateName + ".dat";
					// The bundled asset uses the same file name as the downloaded copy.
					String assertPath = templateName + ".dat";
					InputStream input = null;
					File fileTemp = new File(path);
					// A name that resolves outside the data directory selects neither source, so
					// the template stays null.
					boolean inDataDir = isInsideDir(new File(catchPath), fileTemp);
					// A non-empty downloaded file wins over the bundled asset.
					if (inDataDir && fileTemp.exists() && fileTemp.length() > 0) {  //有更新过的文件
						input = new FileInputStream(path);
					}else if(inDataDir && assertPath != null){//读取内置assert文件
						// A missing asset throws FileNotFoundException. It is caught below, so
						// nothing is cached for this name.
						input = LeContextContainer.sContext.getAssets().open(assertPath); 
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(stream);
					if (input != null) {
						byte[] b = new byte[K_LENGTH];
						int length = -1;
						while ((length = input.read(b)) != -1) {
							out.write(b, 0, length);
						}
						byte[] data = stream.toByteArray();
						// The template is always decoded as UTF-8, whichever source it came from.
						template = new String(data, "utf-8");
					}
					out.close();
					stream.close();
					if(input != null){
						input.close();
					}
					// A null template is stored too. get still returns null for it, so the next
					// call tries the file and asset again.
					mTemplateDatas.put(templateName, template);
				}
			} catch (FileNotFoundException e) {
				LeLog.e(e);
			} catch (IOException e) {
				LeLog.e(e);
			}
		}
		return template;
	}
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			LeLog.e(e);
			return false;
		}
	}
	public String getUrlHost(String url){
		String host = null;
		try{
			String realUrl = null;
			String[] dataStrs = url.trim().split("\\?");
			if(dataStrs != null){
				if(dataStrs.length > 0){
					realUrl = dataStrs[0];
				}else{
					realUrl = url;
				}
			}else{
				realUrl = url;
			}
			URI u = new URI(realUrl);
			return u.getHost();
		}catch(Exception ex){
			LeLog.e(ex);
		}
		return host;
		
	}
	public String getVersion() {
		return mVersion;
	}
	public void setVersion(String version) {
		mVersion = version;
	}
	public void loadData(boolean loadLocal){
		if(mAdBlockNetTask == null){
			// The net task is created only once and reused. Registering this model as its listener
			// routes onReqeustSuccess here.
			mAdBlockNetTask = new LeAdBlockNetTask(this);
			mAdBlockNetTask.setListener(this);
		}
		mAdBlockNetTask.update(loadLocal);
	}
	@Override
	public void onRequestFail(LeNetTask task) {
	}
	@Override
	public void onCacheLoadSuccess() {
	}
	@Override
	public void onCacheLoadFail() {
	}
	@Override
	public void onReqeustSuccess(LeNetTask task) {
		// The version is saved under the UVK_AD_BLOCK key only when parsing supplied a non-empty
		// one.
		if(mVersion != null && mVersion.length()>0){
			LeUnifyVersionSqlOperator.getInstance().
			insertOrUpdateOldVersion(LeAdBlockNetTask.UVK_AD_BLOCK, mVersion);
		}
	}
}
