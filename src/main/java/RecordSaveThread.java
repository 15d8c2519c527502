/*
 * Background thread that passes a URL, five string fields and image bytes to RecordUtil.setRecord
 * as ids 1 to 7 of the named record store, then closes the store. Exceptions are kept for getError
 * instead of being thrown, so callers read it after the thread ends.
 */
import javax.microedition.rms.RecordStore;

final class RecordSaveThread extends Thread {
	private String storeName;
	private String url;
	String userId, token, enabled, level, extra;
	byte[] imageData;
	private Exception error;
	
	public RecordSaveThread( String storeName , String url , String userId , String token , String enabled , String level , String extra , byte[] imageData ) {
		this.storeName = storeName;
		this.url = url;
		this.userId = userId;
		this.token = token;
		this.enabled = enabled;
		this.level = level;
		this.extra = extra;
		this.imageData = imageData;		
	}
	
	public final void run() {
		// When enabled is "0" the store is never opened and error stays null.
		if ( "0".equals( this.enabled ) ) return;
		
		RecordStore recordStore = null;
		try {
			// open
			recordStore = RecordStore.openRecordStore( this.storeName , true );
			Thread.yield();
			
			RecordUtil.setRecord( recordStore , 1 , this.url );
			RecordUtil.setRecord( recordStore , 2 , this.userId );
			RecordUtil.setRecord( recordStore , 3 , this.token );							
			RecordUtil.setRecord( recordStore , 4 , this.enabled );
			RecordUtil.setRecord( recordStore , 5 , this.level );
			RecordUtil.setRecord( recordStore , 6 , this.extra );
			Thread.yield();
			RecordUtil.setRecord( recordStore , 7 , this.imageData );			
			this.imageData = null;
			
		} catch ( Exception e ) {	
			this.error = e;
		} finally {
			LicenseChecker.closeRecordStore( recordStore );
		}			
	}
	
	public final Exception getError() {
		return this.error;
	}
}
