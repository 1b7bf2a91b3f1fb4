/*
 * Holds steps in insertion order and runs one at a time: reset runs the first, each advance moves
 * one position and runs that step, and past the end nothing runs.
 */
package com.tool;

import java.util.ArrayList;
import java.util.List;

public class StepSequence {
    public interface Step{
        void execute();
    }

    List<Step> steps = new ArrayList();
    int index = 0;

    private void runCurrent(){
        if(steps.size() > index){
            steps.get(index).execute();
        }
    }

     public void addStep(Step step){
        this.steps.add(step);
     }

     public void reset(){
        this.index = 0;
        runCurrent();
     }

     public void advance(){
         this.index++;
         runCurrent();
     }
}
