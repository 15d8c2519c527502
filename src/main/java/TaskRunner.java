/**
 * Template Runnable: run calls the optional listener's onStart, then execute, then onFinish, and
 * any exception raised by these goes to onError. Subclasses override execute, which does nothing
 * here.
 */
class TaskRunner implements Runnable {
	protected final LicenseChecker owner;
    
    private Stage listener;
		
	public TaskRunner( LicenseChecker owner ) {
		this.owner = owner;
	}
	
	public final void run() {
		try {
			if ( this.listener != null ) {
				this.listener.onStart();
			}
			this.execute();
			if ( this.listener != null ) {
				this.listener.onFinish();
			}
		} catch (Exception e) {
			if ( this.listener != null ) {
				this.listener.onError( e );
			}						
		}			
	}
	
	protected void execute() throws Exception {
		
	}
	
	public final void setListener( Stage listener ) {
		this.listener = listener;
	}
}
