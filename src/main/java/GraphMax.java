/*
 * Opens its own 800 by 600 window with a copy of a Graph's curve, fits and labels the axes to the
 * window, and follows the mouse to report the curve's time at the data size under the cursor. The
 * constructor copies the lists and maxima from the given Graph and shows the window.
 * paintComponent recomputes the scale from the current panel size on every paint. The mouse
 * listener looks up or interpolates a curve value, stores it in oval and the label, then repaints.
 * The two methods therefore share xScaler, points and oval.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

class GraphMax extends javax.swing.JPanel {  // the plain data-size versus time graph
        private ArrayList<Point> points=new ArrayList<Point>() ;  //contain the points to be ploted on graph
        private ArrayList<Point> exitLinePoints=new ArrayList<Point>(2) ;  //contain the points for adding an exit line to the graph
        private ArrayList<Point> movingAveragePoints=new ArrayList<Point>() ;  //contain the points for plotting the moving average line
        ArrayList<Point> graphTracker = new ArrayList<Point>(2) ;  //mouse positions relative to the graph
        Point oval=new Point();
        private JLabel pointDisplay ;
        private JFrame canvas ;  //the window

        /**
         * Starting values only; each paint overwrites both from the panel size.
         */
        double xScaler=0.2;  //setting the scale for values of data-size
        double yScaler=10;  //setting the scale for values of time
        
        double maxX;  //maximum size value
        double maxY;  //maximum time value
        
        GraphMax(Graph g){  //a copy of the data-size versus time graph used for determining the maximum data-size given the maximum time 
            // The lists are new and share g's Point objects, except the exit line's, which are
            // copied because paintComponent stretches them and g's exit line must stay as it is.
            points=new ArrayList<Point>(g.points) ;
            for (Point p : g.exitLinePoints) exitLinePoints.add(new Point(p)) ;
            movingAveragePoints=new ArrayList<Point>(g.movingAveragePoints) ;
            maxX=g.maxX;
            maxY=g.maxY;
            this.addMouseMotionListener(pointTracer) ;  //adds a mouse movement listener to the graph's panel
            
            
            // With no layout manager, the label's position comes only from setBounds and
            // setLocation.
            this.setLayout(null) ;
            
            pointDisplay = new JLabel() ;  // to display the point on the graph betweem the exit line and the curve when the mouse is hovering over that area
            pointDisplay.setBackground(Color.white);
            pointDisplay.setBounds(100,100,260,15);
            pointDisplay.setOpaque(true);
            this.add(pointDisplay) ;
            
            // The panel places itself in the centre of a new frame and shows it, so constructing a
            // GraphMax is enough to open the window.
            canvas = new JFrame() ;  //for setting the title, background, size etc. of the window to contain the graph
            
            canvas.setTitle("Data Size vs Time Plot");
            canvas.setBackground(Color.WHITE);
            canvas.setSize(800, 600);  //size of window
            canvas.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            canvas.setLayout(new BorderLayout()) ;
            canvas.getContentPane().setLayout(new BorderLayout());
            canvas.getContentPane().add(this, BorderLayout.CENTER);
            canvas.setVisible(true) ;
        }
        
        @Override
        public void paintComponent(Graphics g) {
            int xl = getWidth()-100 ; //panel length
            int yl = getHeight()-100 ;
            // Leaves 20% headroom. For example, an 800-wide panel gives xl 700, and with maxX 100
            // the scaler is 700/120, about 5.83, so the largest point sits near pixel 583 of 700.
            // maxX and maxY must be positive for a finite scale.
            xScaler=xl/(1.2*maxX) ;  // to shrink the data and adjust it into the window(1.2 is to add a little buffer space, 100 is to adjust to translation
            yScaler=yl/(1.2*maxY) ;
            
            Graphics2D g2 = (Graphics2D) g;
            // Unlike Graph, axes here are drawn in pixels, and each data coordinate is multiplied
            // by its scaler by hand. Only translation, rotation and flips are applied to g2.
            g2.translate(75, getHeight() - 75); //moves the origin 75 to the right of the left edge and 75 above the bottom edge
           
            g2.drawString("DATA SIZE in GB",450,40) ;
            g2.setColor(Color.black) ;
            
            int gap = 18 ;
            // Each label, drawn every 50 pixels, shows the data value at that pixel, i/xScaler;
            // with the scaler above, pixel 50 is labelled 8.
            for(int i=0; i<=xl; i+=50){  //x-axis labels every 50 pixels
                g2.drawString(Integer.toString((int) (i/xScaler)), i, 15);
                
            }
            // yl/yScaler equals 1.2*maxY, the top of the y-axis in data units. Its digit count
            // decides how far left the y labels start; for example, maxY 500 gives 600, so gap is
            // 25.
            if ((int) (yl/yScaler) < 100){
                gap = 18 ;
            } else if ((int) (yl/yScaler) < 1000){
                gap = 25 ;
            } else if ((int) (yl/yScaler) < 10000){
                gap = 32 ;
            } else {
                gap = 40 ;
            }
            for(int i=0; i<=yl; i+=50){
                // Upward is still negative y here because the flip has not been applied yet.
                g2.drawString(Integer.toString((int) (i/yScaler)), -gap, -i);
                
            }
    
            // While rotated, x runs up the screen, so the title starts 300 pixels above the origin
            // and gap+10 pixels left of the axis, clear of the labels.
            g2.rotate(-Math.PI/2);
            
            //top-left corner of window is (0,0)
            
            g2.drawString("TIME TAKEN in MICROSECONDS",300,-(gap+10)) ;
            g2.setColor(Color.black) ;
            g2.rotate(Math.PI/2);
            // From here y grows upward, so the curve below is drawn in data-style coordinates.
            g2.scale(1, -1);  //flips the y-axis so that values grow upwards
            g2.drawLine(0, 0, xl, 0);
            //the arrowhead of the x-axis
            g2.drawLine(xl-5, 5, xl, 0);
            g2.drawLine(xl-5,-5, xl, 0);
            
            g2.drawLine(0, 0, 0, yl);
            //the arrowhead of the y-axis
            g2.drawLine(-5,yl-5 , 0, yl);
            g2.drawLine(5,yl-5, 0, yl);
            
            
            // A line starting on the y-axis (x 0) has its end x pushed to the axis end; one
            // starting on the x-axis (y 0) has its end y pushed to the top. For example, with xl
            // 700 and xScaler 5.83 the end x becomes 120. The stored Point is changed, so the
            // stretch persists.
            if(exitLinePoints.size()==2){  //stretches the exit line to the end of the axis
                if(exitLinePoints.get(0).getX()==0)
                   exitLinePoints.get(1).x=(int)(xl/xScaler);   
                   
                else if(exitLinePoints.get(0).getY()==0)
                   exitLinePoints.get(1).y=(int)(yl/yScaler);  
                  
                g2.setColor(Color.red);
                g2.drawLine((int)(exitLinePoints.get(0).getX()*xScaler), (int)(exitLinePoints.get(0).getY()*yScaler), (int)(exitLinePoints.get(1).getX()*xScaler), (int)(exitLinePoints.get(1).getY()*yScaler));
                g2.setColor(Color.black);
            }
            if(points.size()>=2){  //connects the plotted points
                for(int i=0; i<points.size()-1; i++){
                    g2.drawLine((int)(points.get(i).getX()*xScaler), (int)(points.get(i).getY()*yScaler), (int)(points.get(i+1).getX()*xScaler), (int)(points.get(i+1).getY()*yScaler));
                }
            }
            if(movingAveragePoints.size()>=2){  //for plotting the moving average curve
                g2.setColor(Color.GREEN);
                for(int i=0; i<movingAveragePoints.size()-1; i++){
                    g2.drawLine((int)(movingAveragePoints.get(i).getX()*xScaler), (int)(movingAveragePoints.get(i).getY()*yScaler), (int)(movingAveragePoints.get(i+1).getX()*xScaler), (int)(movingAveragePoints.get(i+1).getY()*yScaler));
                }
                    g2.setColor(Color.BLACK);
            }
            pointDisplay.setLocation(xl-250,- (yl-50)) ;
            // Flips back to y-down, which is why the dot's y is negated.
            g2.scale(1, -1);
            graphTracker.add(new Point(0,0)) ;
            graphTracker.add(new Point(0,0)) ;
            g2.setColor(Color.red) ;
            // Draws the red dot at oval, the curve point set by the mouse listener. While yd stays
            // at its -100 default, the dot falls below the x-axis.
            g2.fillOval((int)(oval.x*xScaler) - 5 , -(int)(oval.y*yScaler) - 5 , 8,  8) ;
            g2.setColor(Color.black) ;
        }
 
        /**
         * Initialised as a field, so it already exists when the constructor registers it.
         */
        private MouseMotionListener pointTracer = new MouseMotionAdapter() { //when the position of the mouse changes this function is called
            public void mouseMoved(MouseEvent mp) {
                Point m = mp.getPoint() ;
                graphTracker.add(0, new Point (m.x-50, m.y - mp.getComponent().getHeight()+50)) ;
                graphTracker.add(1, new Point (m.x-50, m.y - mp.getComponent().getHeight()-100)) ;  //sets the mouse x and y coordinates as the coordinates of the panel of the graph
                
                    // Turns the mouse x into a data size by removing the 75-pixel origin offset
                    // of paintComponent and dividing by the current xScaler; for example, mouse x
                    // 250 with xScaler 5.83 gives 30.
                    int xdisplay = (int) Math.round((m.x- 75)/xScaler) ;  //converting back to normal x value based on the xScaler used in Graph
                    double ydisplay = 0 ;
                    
                    
                    int yd = -100 ;
                    // Assumes points are sorted by x, since it stops at the first point at or
                    // beyond the cursor. An exact x match uses that point's time. Otherwise the
                    // time is interpolated from the previous point, and because every earlier
                    // point had a smaller x, fx1 < cursor < fx2 and the division never meets a
                    // zero width.
                    for (int i=0; i<points.size(); i++){
                        if(points.get(i).getX() == xdisplay){
                            yd = points.get(i).y ;
                            pointDisplay.setVisible(true) ;
                            ydisplay = points.get(i).y ;
                            pointDisplay.setText("Data Size: " + xdisplay + " GB" + " Time: " + (int) ydisplay + "  μs") ;
                            break ;
                        } else if (points.get(i).getX() >xdisplay){
                            // When even the first point lies right of the cursor there is no left
                            // neighbour, so the label is left as it was and yd stays -100.
                            if (i != 0) {
                                // interpolates between the neighbouring points
                                pointDisplay.setVisible(true) ;
                                double fy2 = points.get(i).y ;
                                double fy1 = points.get(i-1).y ;
                                double fx2 = points.get(i).x ;
                                double fx1 = points.get(i-1).x ;

                                // For example, neighbours (10, 100) and (20, 300) with cursor 15
                                // give crossY = 20*5 = 100, so the time shown is 200.
                                double crossY = ((fy2-fy1)/(fx2-fx1))*(xdisplay-fx1) ;
                                yd = (int) (points.get(i-1).y+crossY) ;
                                ydisplay = (double) points.get(i-1).y + (int) crossY ;
                                pointDisplay.setText("Data Size: " + xdisplay + " GB" + " Time: " + (int) ydisplay + " μs") ;
                            }
                            break ;
                        } else {
                            // Hidden while the cursor is still right of this point; if the cursor
                            // passes every point, the loop ends with the label hidden.
                            pointDisplay.setVisible(false) ;
                        }
                    }
                    
                    //Point with the circle on curve 
                    
                    oval.x = xdisplay ;
                    oval.y = yd ;
                    
                    // oval is updated before the repaint of the whole window, which calls
                    // paintComponent again to redraw the dot and label.
                    canvas.repaint() ;
            }
        } ;

    
    }
