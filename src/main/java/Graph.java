/*
 * Draws a line chart on a panel: two arrowed axes, a red exit line, the data polyline in black and
 * a moving-average polyline in green. The point lists and scale factors are package-visible fields
 * that other code fills; paintComponent only reads them. Points are given in data units and mapped
 * to pixels by the Graphics2D transform, so a larger scaler enlarges the whole drawing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

class Graph extends javax.swing.JPanel {  // the plain data-size versus time graph
        
        ArrayList<Point> points=new ArrayList<Point>() ;  //contain the points to be ploted on graph
        ArrayList<Point> exitLinePoints=new ArrayList<Point>(2) ;  //contain the points for adding an exit line to the graph
        ArrayList<Point> movingAveragePoints=new ArrayList<Point>() ;  //contain the points for plotting the moving average line
        int threshold;
        /**
         * paintComponent does not read these bounds; GraphMax copies maxX and maxY from here.
         */
        int minX=Integer.MAX_VALUE;  //minimum size value
        int maxX=0;  //maximum size value
        int minY=Integer.MAX_VALUE;  //minimum time value
        int maxY=0;  //maximum time value
        int xLength=350; 
        int yLength=210;
        double xScaler=1;
        double yScaler=1;
        
        @Override
        public void paintComponent(Graphics g) {  // line between data-size versus time 
            
            
            
            // Axis lengths are divided by the scalers so that after g2.scale they still span 350
            // by 210 pixels. For example, xScaler 0.5 gives xLength 700 units, drawn as 350
            // pixels.
            xLength=(int) (350/xScaler);  
            yLength=(int) (210/yScaler);
            Graphics2D g2 = (Graphics2D) g;
            // Clears and fills the panel grey on every paint so that lines from the previous paint
            // do not remain.
            g2.clearRect(0, 0, getWidth(), getHeight());
            g2.setColor(new Color(212,208,200));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(Color.black);
            g2.drawString("DATA SIZE in GB",170,270) ;
           
            
            //top-left corner of window is (0,0)
            g2.rotate(-Math.PI/2);
            // Drawn under a quarter-turn rotation, so the text runs upward along the left edge,
            // starting 200 pixels down and 30 pixels in.
            g2.drawString("TIME TAKEN in MICROSECONDS",-200,30) ;
            g2.rotate(Math.PI/2);
            
            
            // Order matters: translate, then scale, then flip. This way a data point (x, y) lands
            // at pixel (50 + x*xScaler, height - 30 - y*yScaler).
            g2.translate(50, getHeight() -30);
            //the origin becomes (50,getHeight()-30)
            
            g2.scale(xScaler,yScaler);
            g2.scale(1,-1);
            //flips the y-axis so that values grow upwards
            g2.drawLine(0, 0, xLength, 0);
            //the arrowhead of the x-axis
            g2.drawLine(xLength-(int)(5/xScaler), (int)(5/yScaler), xLength, 0);
            g2.drawLine(xLength-(int)(5/xScaler), -(int) (5/yScaler), xLength,  0);
            
            
            
            g2.drawLine(0, 0, 0, yLength);
            //the arrowhead of the y-axis
            g2.drawLine(-(int)(5/xScaler),yLength-(int) (5/yScaler) , 0, yLength);
            g2.drawLine((int)(5/xScaler),yLength-(int)(5/yScaler), 0, yLength);
            
            
            // Drawn only when the list holds exactly two points, the line's two ends.
            if(exitLinePoints.size()==2){  //draws the exit line
                
                g2.setColor(Color.red);
                g2.drawLine((int)exitLinePoints.get(0).getX(), (int)exitLinePoints.get(0).getY(), (int)exitLinePoints.get(1).getX(), (int)exitLinePoints.get(1).getY());
                g2.setColor(Color.black);
            }
            // Consecutive points are joined in list order, so the list must be sorted by x for a
            // left-to-right curve.
            if(points.size()>=2){  //connects the plotted points
                for(int i=0; i<points.size()-1; i++){
                    
                    g2.drawLine((int)points.get(i).getX(), (int)points.get(i).getY(), (int)points.get(i+1).getX(), (int)points.get(i+1).getY());
                
                }
            }
            if(movingAveragePoints.size()>=2){  //for plotting the moving average curve
                g2.setColor(Color.GREEN);
                for(int i=0; i<movingAveragePoints.size()-1; i++){
                   
                    g2.drawLine((int)movingAveragePoints.get(i).getX(), (int)movingAveragePoints.get(i).getY(), (int)movingAveragePoints.get(i+1).getX(), (int)movingAveragePoints.get(i+1).getY());
                    
                }
                    g2.setColor(Color.BLACK);
            }
            
        }

        
    }
