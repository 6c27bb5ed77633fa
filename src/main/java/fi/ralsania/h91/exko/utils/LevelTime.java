/*
 * Counts down a level's time in whole seconds from construction, with the deadline at startTime
 * plus periodTime.
 */
package fi.ralsania.h91.exko.utils;

public class LevelTime {
	
	private long startTime = 0;
	private long periodTime = 0;
	private long endTime = 0;
	private long pauseStartTime = 0;
	
	public LevelTime(long periodTime){
		this.startTime = getCurrentTimeS();
		this.periodTime = periodTime;
	}
	
	public void setPauseStart(){
		pauseStartTime = getCurrentTimeS();
	}
	
	/**
	 * Call this after setPauseStart. It adds the paused seconds to startTime, so the deadline
	 * moves by the same amount.
	 */
	public void pauseEnd(){
		long pausePeriod = getCurrentTimeS() - pauseStartTime;
		startTime += pausePeriod;
	}
	
	public void setEndTime(long endTime){
		this.endTime = endTime;
	}
	
	/**
	 * Returns the deadline minus endTime, that is, the seconds left at the end. For example, start
	 * 1000, period 120 and end 1030 give 90. endTime must use the same seconds clock.
	 */
	public long getUsedTime(){		
		return (startTime + periodTime) - endTime;
	}

	public String toStringTimeLeft(){
		
		long timeLeft = (startTime + periodTime) - getCurrentTimeS();
		String s;
		
		if(timeLeft > 0){
			long mins = timeLeft/60;
			// For example, 125 s left gives "2:05".
			long secs = timeLeft%60;
			
			if(secs < 10){
				s = mins+":0"+secs;	
			}else {
				s = mins+":"+secs;
			}
		}else{
			s = "0:00";
		}
		return s;
	}
	
	private long getCurrentTimeS(){
		return (System.currentTimeMillis()/1000);
	}
}
