/*
 * Fills a single WorkTicket through chained setters, each returning the builder, and hands it out
 * from create. The ticket is created together with the builder and create returns that same
 * object. Setters called after create therefore still change it, and repeated create calls return
 * one instance.
 */
package com.wellavel.ehub.util;

import com.wellavel.ehub.entity.WorkTicket;

public class WorkTicketSavingBuilder {
	WorkTicket workTicketSavingDetails = new WorkTicket();

	public WorkTicket create() {
		return workTicketSavingDetails;
	}

	/**
	 * Stores the float as text via String.valueOf, so 1.5f becomes "1.5".
	 */
	public WorkTicketSavingBuilder setDuration(float f) {
		workTicketSavingDetails.setDuration(String.valueOf(f));
		return this;
	}

	public WorkTicketSavingBuilder setScheduleDate(String scheduleDate) {
		workTicketSavingDetails.setScheduleDate(scheduleDate);
		return this;
	}

	/**
	 * Maps onto the ticket's setHold.
	 */
	public WorkTicketSavingBuilder setOnHold(String onHold) {
		workTicketSavingDetails.setHold(onHold);
		return this;
	}

	public WorkTicketSavingBuilder setCrewID(String crewID) {
		workTicketSavingDetails.setCrewId(crewID);
		return this;
	}

	public WorkTicketSavingBuilder setTicketNumber(String ticketNumber) {
		workTicketSavingDetails.setTicketNumber(ticketNumber);
		return this;
	}
	
	public WorkTicketSavingBuilder setScheduleCrewhours(String scheduleCrewhours) {
		workTicketSavingDetails.setScheduledCrewHours(scheduleCrewhours);
		return this;
	}

	public WorkTicketSavingBuilder setActualCrewHours(String actualCrewhours) {
		workTicketSavingDetails.setActualCrewHours(actualCrewhours);
		return this;
	}

	public WorkTicketSavingBuilder setStartTime(String startTime) {
		workTicketSavingDetails.setStartTime(startTime);
		return this;
	}

	public WorkTicketSavingBuilder setEndTime(String endTime) {
		workTicketSavingDetails.setEndTime(endTime);
		return this;
	}

	public WorkTicketSavingBuilder setCompletionDate(String date) {
		workTicketSavingDetails.setCompletionDate(date);
		return this;
	}

	public WorkTicketSavingBuilder setAdditionalWorkDescription(
			String additionalWorkDesc) {
		workTicketSavingDetails
				.setAdditionalWorkDescription(additionalWorkDesc);
		return this;
	}

	/**
	 * Stored as the ticket's quality score.
	 */
	public WorkTicketSavingBuilder setActualScoreValue(String actualScoreValue) {
		workTicketSavingDetails.setQualityScore(actualScoreValue);
		return this;
	}

	/**
	 * Stored through setCompletedNotes.
	 */
	public WorkTicketSavingBuilder setCompletionNotes(String complNotes) {
		workTicketSavingDetails.setCompletedNotes(complNotes);
		return this;
	}

	public WorkTicketSavingBuilder setStatusID(String statusId) {
		workTicketSavingDetails.setStatusId(statusId);
		return this;
	}

}
