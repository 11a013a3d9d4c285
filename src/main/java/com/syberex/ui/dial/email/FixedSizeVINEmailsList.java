/*
 * A bounded priority queue of displayed mails that keeps what it pushes out. When a mail is added
 * through makeRoomAndAdd, either the queue head is evicted or the newcomer is refused. The loser
 * is kept in a side map keyed by its toString, so getRejectedList can return it later.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.shared.util.FixedSizePriorityQueue;
import com.syberex.util.LimitSizeLinkedHashMap;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FixedSizeVINEmailsList extends FixedSizePriorityQueue<MailDisplayed>
{
	private final LimitSizeLinkedHashMap<String, MailDisplayed> rejectedMap;
	public FixedSizeVINEmailsList(int size, Comparator<MailDisplayed> comparator)
    {
        super(size, comparator);
        // The rejected map is created with a limit of 1000. Entries with equal toString values
        // overwrite each other.
        rejectedMap = new LimitSizeLinkedHashMap<String, MailDisplayed>(1000);
    }

	public void clear()
	{
		super.clear();
		rejectedMap.clear();
	}

	public List<MailDisplayed> getRejectedList()
	{
		return new ArrayList<MailDisplayed>(rejectedMap.values());
	}

    protected void makeRoomAndAdd(MailDisplayed mailDisplayed)
    {
    	MailDisplayed rejected = mailDisplayed;
        if (isAllowedToAdd(mailDisplayed) == true)
        {
        	// The head, which is the lowest element by the comparator, is evicted to make room. If
        	// the queue is empty, poll yields null and nothing is recorded as rejected.
        	rejected = priorityQueue.poll();
            priorityQueue.add(mailDisplayed);
        }
        if (rejected != null)
        {
        	rejectedMap.put(rejected.toString(), rejected);
        }
    }

    public void addRejectedList(MailDisplayed mailDisplayed)
    {
    	rejectedMap.put(mailDisplayed.toString(), mailDisplayed);
    }

	public boolean hasVIN(String vin)
	{
		// Only mails still in the queue are searched, not rejected ones. A mail with an empty VIN
		// never matches.
		for (MailDisplayed mailDisplayed : priorityQueue)
		{
			String vinNumber = mailDisplayed.getVINNumber();
			if (!StringUtil.isEmpty(vinNumber) && vinNumber.equals(vin))
			{
				return true;
			}
		}
		return false;
	}
}
